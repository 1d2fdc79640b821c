package com.mt.airad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * The app and device facts the online request carries. Every key AdRequestBuilder reads gets a
 * string, "" where the fact is unknown.
 */
class DeviceInfo {

	static final String SDK_VERSION = "1.0";
	private final Context context;

	DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * App info: AI the app id, SID the device id (Settings.Secure.ANDROID_ID), SV this SDK's
	 * version, SA the API level, FV the FV the last online reply saved, CA the carrier's name.
	 * System info: SH and SW the screen's height and width in pixels, AN and AV the app's name and
	 * version name, D the device model, SM its maker, O the OS name, SY the OS version, V the
	 * app's version code, PN its package name.
	 */
	HashMap getSystemInfo() {
		HashMap info = new HashMap();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		PackageManager pm = context.getPackageManager();
		PackageInfo pkg = null;
		try {
			pkg = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		put(info, "AI", AppConfig.appId);
		put(info, "SID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		put(info, "SV", SDK_VERSION);
		put(info, "SA", Build.VERSION.SDK_INT);
		put(info, "FV", PreferenceStore.getInstance(context).get("FV"));
		put(info, "CA", phone == null ? null : phone.getNetworkOperatorName());
		put(info, "SH", metrics.heightPixels);
		put(info, "SW", metrics.widthPixels);
		put(info, "AN", context.getApplicationInfo().loadLabel(pm));
		put(info, "AV", pkg == null ? null : pkg.versionName);
		put(info, "D", Build.MODEL);
		put(info, "SM", Build.MANUFACTURER);
		put(info, "O", "Android");
		put(info, "SY", Build.VERSION.RELEASE);
		put(info, "V", pkg == null ? null : pkg.versionCode);
		put(info, "PN", context.getPackageName());
		return info;
	}

	private static void put(HashMap info, String key, Object value) {
		info.put(key, value == null ? "" : value.toString());
	}
}
