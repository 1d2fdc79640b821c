package com.mt.airad;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The settings and the state the ad cycle shares. AirAD.init sets initialized, appId and
 * serverUrl; the instance holds the current ads and the ad list, which timer threads and the main
 * thread both reach, so its methods are synchronized.
 */
class AppConfig {

	static boolean initialized = false;
	static String appId = null;
	// The ad server's address, such as "http://host:port", given by the app through AirAD.init.
	static String serverUrl = null;
	static boolean adActive = false;
	static Bitmap backgroundBitmap = null;
	static int defaultTimeout = 10000;
	static AppConfig instance = null;

	int retryDelay = 30000;
	int requestInterval = 30000;
	// LO, LA, P, C and A of the device's last known position, set by LocationHelper.
	volatile HashMap adParams = new HashMap();
	// One AirAD per activity showing the ad view, oldest first.
	private final LinkedList<AirAD> ads = new LinkedList<AirAD>();
	private LinkedList adList = new LinkedList();

	static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	synchronized void addAd(AirAD ad) {
		ads.add(ad);
	}

	synchronized AirAD getCurrentAd() {
		return ads.peek();
	}

	synchronized void removeCurrentAd() {
		ads.poll();
	}

	synchronized void setAdList(List list) {
		adList = new LinkedList(list);
	}

	// Hands out the ad list's next item, or null once the list is used up.
	synchronized HashMap getPendingResult() {
		return (HashMap) adList.poll();
	}
}
