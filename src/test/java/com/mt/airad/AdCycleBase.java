/*
 * Base for Robolectric tests of the AirAD ad cycle. Each test gets a new StubAdServer, AirAD
 * initialised against that server's URL with short timings, and a focused activity. tearDown
 * finishes any live controller before stopping the server. Helpers attach an AirAD, drive banner
 * pages and check what the server received.
 */
package com.mt.airad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The stand-in server, a focused activity and fresh static state (Robolectric keeps it) per test.
@RunWith(RobolectricTestRunner.class)
abstract class AdCycleBase {

	StubAdServer stub;
	AppConfig config;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		stub = new StubAdServer();
		// The controller's singleton field is private, so reflection clears it; without this,
		// getExistingInstance would return the previous test's controller.
		Field instance = AdController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppConfig.instance = null;
		AirAD.init("1", stub.url);
		config = AppConfig.getInstance();
		config.retryDelay = 200;
		config.requestInterval = 800;
		activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
	}

	@After
	public void tearDown() {
		AdController controller = AdController.getExistingInstance();
		if (controller != null) {
			// Finishing the controller and then idling the main looper lets its queued work run
			// before the server goes away.
			controller.notifyFinished();
			shadowOf(Looper.getMainLooper()).idle();
		}
		stub.stop();
	}

	AirAD startAd() {
		AirAD ad = new AirAD(activity);
		activity.setContentView(ad);
		return ad;
	}

	/**
	 * item("1") gives AA "a1", ID "b1" and BU "/1.html", so ad ids start with a and banner ids
	 * with b, which is what counted calls expect.
	 */
	static JSONObject item(String n) throws JSONException {
		return new JSONObject().put("AA", "a" + n).put("ID", "b" + n).put("BT", "1")
				.put("BU", "/" + n + ".html").put("AU", new JSONObject());
	}

	// Polls for at most five seconds, running the main looper between tries.
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	// Waits for the web view holding banner id, then plays the host's part: its page finished.
	static WebView loadPage(AirAD ad, String id) throws InterruptedException {
		WebView[] found = new WebView[1];
		await(() -> {
			for (int i = 0; i < ad.banner.getChildCount(); i++) {
				View view = ad.banner.getChildAt(i);
				if (view.getTag() != null && id.equals(((HashMap) view.getTag()).get("ID"))) {
					found[0] = (WebView) view;
				}
			}
			return found[0] != null;
		});
		// Robolectric loads no page, so onPageFinished is called by hand with the last URL the
		// view was told to load.
		shadowOf(found[0]).getWebViewClient().onPageFinished(found[0], shadowOf(found[0]).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		return found[0];
	}

	boolean counted(String service, String id) {
		// data is null when the request's form held no parseable JSON, so such requests never
		// match.
		return stub.received(service).stream().anyMatch(r -> r.data != null && id.equals(r.data.optString("ID")));
	}
}
