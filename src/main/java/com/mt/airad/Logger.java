package com.mt.airad;

import android.util.Log;

// The ad cycle's log, written through android.util.Log.
class Logger {

	private static final String TAG = "AirAD";

	static void init() {
		Log.i(TAG, "ad cycle started");
	}

	// android.util.Log writes each line at once, so there is nothing left to flush.
	static void flush() {
	}

	static void logError(String text) {
		Log.e(TAG, text);
	}

	static void logEmptyResult() {
		Log.w(TAG, "no reply from the ad server");
	}

	static void logMessage(String text) {
		Log.i(TAG, text);
	}
}
