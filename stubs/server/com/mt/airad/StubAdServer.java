/*
 * A plain stand-in for the ad service that RequestFactory talks to; no real ad server is served
 * here. It is a small HTTP server on 127.0.0.1 (an ephemeral port) that answers each service with
 * the JSON AdRequestBuilder parses, serves the ad list it is given, answers the CF it is set to
 * and keeps every request it received.
 */
package com.mt.airad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubAdServer {

	// One request as received: the service (the path), the form (key, flag, data) and its data.
	public static class Request {
		public final String service;
		public final Map<String, String> form;
		public final JSONObject data;

		Request(String service, Map<String, String> form) {
			this.service = service;
			this.form = form;
			JSONObject parsed = null;
			try {
				parsed = new JSONObject(form.getOrDefault("data", ""));
			} catch (JSONException e) {
			}
			this.data = parsed;
		}
	}

	private final HttpServer server;
	private final Map<String, JSONObject> replies = new HashMap<>();
	private final List<Request> received = new ArrayList<>();
	public final String url;

	public StubAdServer() throws IOException, JSONException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		reply("online").put("FV", "2").put("HN", url).put("RL", "60").put("NU", "0");
		reply("ad").put("HN", url).put("IDL", new JSONArray());
		server.createContext("/", this::answer);
		server.start();
	}

	/**
	 * The JSON this server answers for the service, to change as a test needs: STEP, CF "1" and
	 * MSG for every service, plus FV, HN, RL and NU for "online" and HN and IDL for "ad".
	 */
	public synchronized JSONObject reply(String service) throws JSONException {
		if (!replies.containsKey(service)) {
			replies.put(service, new JSONObject().put("STEP", "1").put("CF", "1").put("MSG", ""));
		}
		return replies.get(service);
	}

	public void serveAds(JSONArray ads) throws JSONException {
		reply("ad").put("IDL", ads);
	}

	public synchronized List<Request> received(String service) {
		List<Request> found = new ArrayList<>();
		for (Request request : received) {
			if (request.service.equals(service)) {
				found.add(request);
			}
		}
		return found;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			form.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		byte[] reply;
		synchronized (this) {
			received.add(new Request(service, form));
			try {
				reply = reply(service).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
