package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// The rules the ad cycle rests on, against the stand-in server.
public class AirAdRulesTest extends AdCycleBase {

	// The online request: app info always, system info when NU is "1" or a system fact changed.
	@Test
	public void onlineRequestCarriesSystemInfoOnlyWhenAskedOrChanged() throws Exception {
		AdRequestBuilder requestBuilder = new AdRequestBuilder(activity);
		PreferenceStore prefs = PreferenceStore.getInstance(activity);
		requestBuilder.parseOnlineResponse(false);
		requestBuilder.parseOnlineResponse(false);
		prefs.put("NU", "1");
		requestBuilder.parseOnlineResponse(false);
		prefs.put("NU", "0");
		prefs.put("SW", "1");
		requestBuilder.parseOnlineResponse(false);
		StringBuilder sent = new StringBuilder();
		for (StubAdServer.Request request : stub.received("online")) {
			sent.append(request.data.has("AI")).append(request.data.has("SW")).append(' ');
		}
		assertEquals("truetrue truefalse truetrue truetrue ", sent.toString());
	}

	// Every reply parser: a key missing anywhere gives an empty map.
	@Test
	public void parsersGiveAnEmptyMapForAMissingKey() throws Exception {
		AdRequestBuilder requestBuilder = new AdRequestBuilder(activity);
		stub.serveAds(new JSONArray().put(item("1")));
		HashMap ads = requestBuilder.parseAdResponse();
		assertEquals(stub.url, ((HashMap) ((List) ads.get("IDL")).get(0)).get("HN"));
		JSONObject broken = item("2");
		broken.remove("BU");
		stub.serveAds(new JSONArray().put(item("1")).put(broken));
		assertTrue(requestBuilder.parseAdResponse().isEmpty());

		stub.reply("online").remove("NU");
		assertTrue(requestBuilder.parseOnlineResponse(false).isEmpty());
		stub.reply("adShow").remove("MSG");
		assertTrue(requestBuilder.parseCountResponse("adShow", "a1").isEmpty());
		HashMap place = new HashMap();
		place.put("LO", "1");
		place.put("P", "1");
		stub.reply("longLat").remove("STEP");
		assertTrue(requestBuilder.parseLongLatResponse(place).isEmpty());
		stub.reply("location").remove("CF");
		assertTrue(requestBuilder.parseLocationResponse(place).isEmpty());
	}

	// The ad list hands out its items in order, then null; a new list replaces what is left.
	@Test
	public void adListHandsOutItsItemsInOrder() {
		HashMap first = new HashMap();
		HashMap second = new HashMap();
		config.setAdList(Arrays.asList(first, new HashMap()));
		config.setAdList(Arrays.asList(first, second));
		assertSame(first, config.getPendingResult());
		assertSame(second, config.getPendingResult());
		assertNull(config.getPendingResult());
	}

	// Server codes: an empty online reply is retried; a CF other than "1" sends status 1 and finishes.
	@Test
	public void emptyOnlineReplyIsRetriedAndARefusalFinishes() throws Exception {
		stub.reply("online").remove("CF");
		long start = System.currentTimeMillis();
		AirAD ad = startAd();
		List<Integer> statuses = new ArrayList<>();
		ad.listenerHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				statuses.add(message.what);
			}
		};
		await(() -> stub.received("online").size() == 2);
		assertTrue(System.currentTimeMillis() - start >= config.retryDelay);
		stub.reply("online").put("CF", "5");
		AdController controller = AdController.getExistingInstance();
		await(() -> controller.mainTimer == null);
		assertEquals(Arrays.asList(1), statuses);
		assertTrue(stub.received("ad").isEmpty());
	}

	// Server codes: a count answered with CF "2" closes the ad, and its banner's showing ends.
	@Test
	public void countAnsweredWithTwoClosesTheAd() throws Exception {
		stub.serveAds(new JSONArray().put(item("1")).put(item("2")));
		stub.reply("bannerShow").put("CF", "2");
		AirAD ad = startAd();
		loadPage(ad, "b1");
		await(() -> ad.getVisibility() == View.GONE && counted("adShowFinished", "a1"));
		assertNull(config.getCurrentAd());
	}

	// An activity that finishes is dropped; with none left, the cycle finishes.
	@Test
	public void finishedActivityIsDroppedAndTheCycleEnds() throws Exception {
		stub.serveAds(new JSONArray().put(item("1")).put(item("2")));
		AirAD ad = startAd();
		loadPage(ad, "b1");
		activity.finish();
		AdController controller = AdController.getExistingInstance();
		await(() -> controller.mainTimer == null);
		assertNull(config.getCurrentAd());
		assertFalse(counted("bannerShow", "b2"));
	}
}
