package com.mt.airad;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Puts the device's last known position (LO, LA) into AppConfig.adParams at once, so every ad
 * request carries it. A background thread then reports it with the longLat request, looks up its
 * place (P province, C city, A district) and reports that with the location request, adding it to
 * adParams.
 */
class LocationHelper {

	LocationHelper(final Context context) {
		final AppConfig config = AppConfig.getInstance();
		final Location location;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return;
		}
		if (location == null) {
			return;
		}
		final HashMap position = new HashMap();
		position.put("LO", String.valueOf(location.getLongitude()));
		position.put("LA", String.valueOf(location.getLatitude()));
		config.adParams = position;
		new Thread() {
			public void run() {
				AdRequestBuilder requestBuilder = new AdRequestBuilder(context);
				requestBuilder.parseLongLatResponse(position);
				HashMap place = new HashMap();
				try {
					List<Address> found = new Geocoder(context).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						place.put("P", found.get(0).getAdminArea());
						place.put("C", found.get(0).getLocality());
						place.put("A", found.get(0).getSubLocality());
					}
				} catch (IOException e) {
				}
				if (!place.isEmpty()) {
					HashMap params = new HashMap(position);
					params.putAll(place);
					config.adParams = params;
					requestBuilder.parseLocationResponse(place);
				}
			}
		}.start();
	}
}
