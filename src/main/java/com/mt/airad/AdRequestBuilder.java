/*
 * Builds the JSON requests the ad cycle sends and turns each JSON reply into a HashMap of string
 * fields. A parse method names the service. buildRequest adds the timeout, the service's key
 * string and the parameter JSON chosen by getParamValue, and RequestFactory.build makes the call.
 * Each parser copies a fixed key list from the reply; a null reply, a missing key or a type
 * mismatch gives an empty map, so callers see complete replies or nothing. Device system info is
 * stored in preferences and sent with the online request only when NU is "1" or a value has
 * changed.
 */
package com.mt.airad;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdRequestBuilder {

    private DeviceInfo deviceInfo;
    private AppConfig config;
    private PreferenceStore prefs;
    private RequestFactory requestFactory;
    /**
     * Passed as the flag argument of RequestFactory.build for every service except online, which
     * passes its own.
     */
    private final boolean closed = false;

    /**
     * Sent with every online request.
     */
    private String[] appInfoKeys = {"AI", "SID", "SV", "SA", "FV", "CA"};
    /**
     * Sent only when NU is "1" or one of them differs from the stored values.
     */
    private String[] systemInfoKeys = {"SH", "SW", "AN", "AV", "D", "SM", "O", "SY", "V", "PN"};
    /**
     * Reply keys of the online request; all seven must be present.
     */
    private String[] onlineKeys = {"STEP", "CF", "MSG", "FV", "HN", "RL", "NU"};
    /**
     * Coordinate and place keys sent with the ad request.
     */
    private String[] coordinateKeys = {"LO", "LA"};
    private String[] locationKeys = {"P", "C", "A"};
    /**
     * IDL is parsed as an array of ads; the other keys as strings.
     */
    private String[] adKeys = {"STEP", "HN", "IDL", "CF", "MSG"};
    private String[] idKeys = {"ID"};
    private String[] countKeys = {"STEP", "CF", "MSG"};
    private String[] geoResultKeys = {"STEP", "CF", "MSG"};

    protected AdRequestBuilder(Context context) {
        this.deviceInfo = new DeviceInfo(context);
        this.config = AppConfig.getInstance();
        this.prefs = PreferenceStore.getInstance(context);
        this.requestFactory = RequestFactory.getInstance();
    }

    /**
     * Returns the fixed key string for a service name; an unknown name gives an empty string.
     */
    private String getServiceKey(String code) {
        String key = "";
        if (code.equals("online"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTsAlr8d8U7mM=";
        else if (code.equals("longLat"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTtAgNfSJrXwOfNsEYmx4x_w==";
        else if (code.equals("location"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTtAgNfSJrXwMjlUd0zZ7BTAjldlM56kJ7";
        else if (code.equals("ad"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTrDrSGf-LNX8=";
        else if (code.equals("bannerShow"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQT_tuBtBw0dU7UW3rCFqLK0g==";
        else if (code.equals("adShow"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTnvQwvzqbC3oI5XZTOepCew==";
        else if (code.equals("adShowFinished"))
            key = "84bVlfSBjT9lcfYS_gsHucCI0i2VIZQTrgLfKsKBJDb-ECj5LVLgYw==";
        return key;
    }

    /**
     * online uses the device's system info and ad uses the config's adParams. longLat and location
     * take maps[0]; any other name is a count service that sends maps[0] as an ID object.
     */
    private String getParamValue(String code, HashMap... maps) {
        String paramValue = null;
        if (code.equals("online")) {
            paramValue = buildOnlineJson(deviceInfo.getSystemInfo());
        } else if (code.equals("longLat")) {
            paramValue = buildLongLatJson(maps[0]);
        } else if (code.equals("location")) {
            paramValue = buildLocationJson(maps[0]);
        } else if (code.equals("ad")) {
            paramValue = buildCoordinatesJson(config.adParams);
        } else {
            paramValue = buildIdJson(maps[0]);
        }
        return paramValue;
    }

    /**
     * The timeout is the first extra argument if one is given, else AppConfig.defaultTimeout; any
     * further ones are ignored. Example: buildRequest("adShow", ids, 5000) uses 5000, and with no
     * extra argument the default applies.
     */
    private JSONObject buildRequest(String service, HashMap params, int... timeout) {
        int timeoutMs = AppConfig.defaultTimeout;
        if (timeout.length != 0) {
            timeoutMs = timeout[0];
        }
        return requestFactory.build(closed, service, timeoutMs,
                getServiceKey(service), getParamValue(service, params));
    }

    /**
     * Variant for services that need no map, such as ad.
     */
    private JSONObject buildRequest(String service, int... timeout) {
        int timeoutMs = AppConfig.defaultTimeout;
        if (timeout.length != 0) {
            timeoutMs = timeout[0];
        }
        return requestFactory.build(closed, service, timeoutMs,
                getServiceKey(service), getParamValue(service));
    }

    /**
     * Same, but the caller chooses the flag, as the online request does.
     */
    private JSONObject buildRequest(boolean ssl, String service, int... timeout) {
        int timeoutMs = AppConfig.defaultTimeout;
        if (timeout.length != 0) {
            timeoutMs = timeout[0];
        }
        return requestFactory.build(ssl, service, timeoutMs,
                getServiceKey(service), getParamValue(service));
    }

    /**
     * Compares every key with its stored value and stores each one that differs; returns true when
     * at least one did. All keys are checked, not just those before the first change.
     */
    private boolean updateSystemInfo(HashMap info) {
        boolean hasChanged = false;
        for (String key : this.systemInfoKeys) {
            if (!((String) info.get(key)).equals(this.prefs.get(key))) {
                this.prefs.put(key, info.get(key));
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * Returns the online request's JSON text, or null if a put fails.
     */
    private String buildOnlineJson(HashMap info) {
        JSONObject request = new JSONObject();
        String jsonString = null;
        try {
            for (String key : this.appInfoKeys)
                request.put(key, info.get(key));
            // System info is only sent when requested or when it has changed
            if (this.prefs.get("NU").equals("1") || updateSystemInfo(info)) {
                // When NU is "1" updateSystemInfo is not called, so the stored values are not
                // refreshed on that request.
                for (String key : this.systemInfoKeys)
                    request.put(key, info.get(key));
            }
            jsonString = request.toString();
        } catch (JSONException e) {}
        return jsonString;
    }

    /**
     * Sends only ID; an empty map gives null.
     */
    protected String buildIdJson(HashMap info) {
        JSONObject request = new JSONObject();
        String jsonString = null;
        if (!info.isEmpty()) {
            try {
                for (String key : this.idKeys) {
                    request.put(key, info.get(key));
                }
            } catch (JSONException e) {
                return jsonString;
            }
            jsonString = request.toString();
        }
        return jsonString;
    }

    /**
     * Calls the ad service and copies STEP, HN, IDL, CF and MSG. Each IDL entry becomes a map of
     * the AA, ID, BT and BU strings, AU as JSON text and the top-level HN repeated, so every item
     * is complete on its own.
     */
    protected HashMap parseAdResponse() {
        JSONObject json = buildRequest("ad");
        HashMap response = new HashMap();
        if (json != null) {
        	try {
                for (String key : this.adKeys) {
                    if (key.equals("IDL")) {
                    	ArrayList items = new ArrayList();
                    	JSONArray jsonArray = json.getJSONArray(key);
                    	for(int i = 0; i < jsonArray.length(); i++){
                            HashMap item = new HashMap();
                            item.put("HN", json.getString("HN"));
                            item.put("AA", jsonArray.getJSONObject(i).getString("AA"));
                            item.put("ID", jsonArray.getJSONObject(i).getString("ID"));
                            item.put("BT", jsonArray.getJSONObject(i).getString("BT"));
                            item.put("BU", jsonArray.getJSONObject(i).getString("BU"));
                            // AU is kept as JSON text rather than as a nested map.
                            item.put("AU", jsonArray.getJSONObject(i).getJSONObject("AU").toString());
                            items.add(item);
                    	}
                        response.put(key, items);
                    } else {
                        response.put(key, json.getString(key));
                    }
                }
            } catch (JSONException e) {
                // A partial reply is never returned; one missing field empties the whole map.
                response.clear();
            }
        }
        return response;
    }

    /**
     * flag is the count service name (bannerShow, adShow or adShowFinished), and id goes under ID.
     */
    protected HashMap parseCountResponse(String flag, String id) {
        HashMap idJson = new HashMap();
        idJson.put("ID", id);
        JSONObject json = buildRequest(flag, idJson);
        HashMap response = new HashMap();
        if (json != null) {
            try {
                for (String key : this.countKeys)
                    response.put(key, json.getString(key));
            } catch (JSONException e) {
                response.clear();
            }
        }
        return response;
    }

    /**
     * All seven online keys are required; ssl is passed to RequestFactory.build as its flag.
     */
    protected HashMap parseOnlineResponse(boolean ssl) {
        JSONObject onlines = buildRequest(ssl, "online");
        HashMap response = new HashMap();
        if (onlines != null) {
            try {
                for (String key : this.onlineKeys)
                    response.put(key, onlines.getString(key));
            } catch (JSONException e) {
                response.clear();
            }
        }
        return response;
    }

    /**
     * With a null or empty location, each of the five keys is sent as "0"; otherwise each is
     * copied from the map. A failed put gives null.
     */
    protected String buildCoordinatesJson(HashMap location) {
        JSONObject json = new JSONObject();
        String jsonString = null;
        try {
            if (location == null || location.isEmpty()) {
                for (String key : this.coordinateKeys)
                    json.put(key, "0");
                for (String key : this.locationKeys)
                    json.put(key, "0");
            } else {
                for (String key : this.coordinateKeys)
                    json.put(key, location.get(key));
                for (String key : this.locationKeys)
                    json.put(key, location.get(key));
            }
        } catch (JSONException e) {
            return jsonString;
        }
        jsonString = json.toString();
        return jsonString;
    }

    /**
     * The reply must carry STEP, CF and MSG, or the map comes back empty.
     */
    protected HashMap parseLocationResponse(HashMap location) {
        JSONObject json = buildRequest("location", location);
        HashMap response = new HashMap();
        if (json != null) {
        	try {
	            for (String key : this.geoResultKeys) {
	                response.put(key, json.getString(key));
	            }
	        } catch (JSONException e) {
	            response.clear();
	        }
        }
        return response;
    }

    /**
     * Same reply rule as the location lookup: STEP, CF and MSG, or an empty map.
     */
    protected HashMap parseLongLatResponse(HashMap coordinates) {
        JSONObject json = buildRequest("longLat", coordinates);
        HashMap response = new HashMap();
        if (json != null) {
	        try {
	            for (String key : this.geoResultKeys) {
	                response.put(key, json.getString(key));
	            }
	        } catch (JSONException e) {
	            response.clear();
	        }
        }
        return response;
    }

    /**
     * Sends P, C and A; an empty map or a failed put gives null.
     */
    protected String buildLocationJson(HashMap location) {
        JSONObject json = new JSONObject();
        String jsonString = null;
        if (!location.isEmpty()) {
            try {
                for (String key : this.locationKeys) {
                    json.put(key, location.get(key));
                }
            } catch (JSONException e) {
                return jsonString;
            }
            jsonString = json.toString();
        }
        return jsonString;
    }

    /**
     * Sends LO and LA; an empty map or a failed put gives null.
     */
    protected String buildLongLatJson(HashMap coordinates) {
        JSONObject json = new JSONObject();
        String jsonString = null;
        if (!coordinates.isEmpty()) {
            try {
                for (String key : this.coordinateKeys) {
                    json.put(key, coordinates.get(key));
                }
            } catch (JSONException e) {
                return jsonString;
            }
            jsonString = json.toString();
        }
        return jsonString;
    }
}
