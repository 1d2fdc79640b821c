package com.mt.airad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the SDK's SharedPreferences. The system caches SharedPreferences, so each
 * getInstance call wraps them anew.
 */
class PreferenceStore {

	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		this.prefs = context.getSharedPreferences("airad", Context.MODE_PRIVATE);
	}

	static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context);
	}

	// "" for a key never stored.
	String get(String key) {
		return prefs.getString(key, "");
	}

	void put(String key, Object value) {
		prefs.edit().putString(key, (String) value).commit();
	}
}
