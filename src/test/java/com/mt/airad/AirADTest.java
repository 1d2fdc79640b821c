/*
 * Runs one full cycle. An AirAD is served two ads and shows each banner in turn, while the test
 * checks the online, ad, show-count and longLat requests that StubAdServer received.
 */
package com.mt.airad;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// An activity shows AirAD, served two ads by the stand-in.
public class AirADTest extends AdCycleBase {

	@Test
	public void showsServedAdsInTurnAndCountsThem() throws Exception {
		// A seeded last known network location makes the ad request carry LO "116.4" and the later
		// longLat request LA "39.9".
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLongitude(116.4);
		location.setLatitude(39.9);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		stub.serveAds(new JSONArray().put(item("1")).put(item("2")));

		AirAD ad = startAd();
		WebView first = loadPage(ad, "b1");
		JSONObject online = stub.received("online").get(0).data;
		assertTrue(online.has("AI") && online.has("SH"));
		PreferenceStore prefs = PreferenceStore.getInstance(activity);
		// The online reply's FV, RL, HN and NU ("2", "60", the server URL, "0") end up in
		// preferences.
		assertEquals("2 60 " + stub.url + " 0", prefs.get("FV") + " " + prefs.get("RL") + " " + prefs.get("HN") + " " + prefs.get("NU"));
		assertEquals("116.4", stub.received("ad").get(0).data.getString("LO"));
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.VISIBLE, first.getVisibility());
		// await polls until the server has received both show counts.
		await(() -> counted("bannerShow", "b1") && counted("adShow", "a1"));

		WebView second = loadPage(ad, "b2");
		await(() -> counted("adShowFinished", "a1") && counted("bannerShow", "b2"));
		// Once b2's page finishes, the first banner is made INVISIBLE and a1's showing is reported
		// finished.
		assertEquals(View.INVISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		JSONObject longLat = stub.received("longLat").get(0).data;
		assertEquals("39.9", longLat.getString("LA"));
	}
}
