package com.mt.airad;

import android.content.Context;

/**
 * Keeps what the last accepted online check returned: FV, which DeviceInfo sends back in the next
 * online request, RL and HN.
 */
class AdRecordStore {

	private final PreferenceStore prefs;

	private AdRecordStore(Context context) {
		this.prefs = PreferenceStore.getInstance(context);
	}

	static AdRecordStore getInstance(Context context) {
		return new AdRecordStore(context);
	}

	void save(String fv, String rl, String hn) {
		prefs.put("FV", fv);
		prefs.put("RL", rl);
		prefs.put("HN", hn);
	}
}
