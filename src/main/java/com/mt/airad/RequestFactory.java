package com.mt.airad;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends one request to the ad server the app set (AppConfig.serverUrl): an HTTP POST to
 * serverUrl + "/" + service whose form carries the service key exactly as given, the flag and
 * the JSON payload.
 */
class RequestFactory {

	private static RequestFactory instance = null;

	static synchronized RequestFactory getInstance() {
		if (instance == null) {
			instance = new RequestFactory();
		}
		return instance;
	}

	// The reply as a JSONObject, or null on any failure, a timeout included.
	JSONObject build(boolean flag, String service, int timeoutMs, String key, String payload) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(AppConfig.serverUrl + "/" + service).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setDoOutput(true);
			String form = "key=" + URLEncoder.encode(key, "UTF-8") + "&flag=" + flag + "&data="
					+ URLEncoder.encode(payload == null ? "" : payload, "UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
