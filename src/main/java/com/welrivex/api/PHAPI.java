/*
 * Sends requests straight to a lighting bridge on the local network, addressed by its IP, plus one
 * request to a discovery endpoint. Per-light calls build their paths from the SmartDevice's IP and
 * username and the element's local id. State changes are PUT bodies such as {"on":true}, {"bri":n}
 * or {"xy":[x,y]}. All calls except scan use newClient, which disables retries and keeps timeouts
 * short so an unreachable bridge fails quickly. Replies go to JsonResponse or XmlResponse
 * handlers, and API.init must have set context first.
 */
package com.welrivex.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PHAPI {
    private static final String TAG = "PHAPI";

    /**
     * Set by API.init. Every request passes it to the client, and connect also reads ANDROID_ID
     * through it.
     */
    public static Context context;

    /**
     * Default discovery endpoint, which can be overridden with the welrivex.hue.discovery system
     * property.
     */
    private static String discoveryUrl = System.getProperty("welrivex.hue.discovery", "https://discovery.meethue.com/");

    private static AsyncHttpClient newClient()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // Zero retries and a 1.5 s timeout. Calls that need other limits override this on the
        // returned client.
        client.setMaxRetriesAndTimeout(0, 1500);

        return client;
    }

    public static void scan(final JsonResponse jsonResponse) {
        // Uses a plain client rather than newClient, so the discovery request keeps the library's
        // default retries and timeout.
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(context, discoveryUrl, jsonResponse);
    }

    public static void details(String ip, final XmlResponse xmlResponse) {
        AsyncHttpClient client = newClient();

        Log.i("PHAPI", "GET https://"+ip+"/description.xml");

        // Fetches description.xml from the given IP and hands the reply to the XmlResponse
        // handler.
        client.get(context, "http://"+ip+"/description.xml", xmlResponse);
    }

    public static void connect(SmartDevice device, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();

        StringEntity entity = null;
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            JSONObject json = new JSONObject();

            // devicetype embeds this device's ANDROID_ID, so the value differs from phone to
            // phone.
            json.put("devicetype", "{yarvis#"+android_id+"}");

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The only call here that posts to /api with no username segment.
        client.post(context, "http://"+device.getIp()+"/api", entity, "application/json", jsonResponse);
    }

    public static void lights(SmartDevice device, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();

        client.get(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights", jsonResponse);
    }

    public static void searchNewLights(SmartDevice device, List<String> ids, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();

        StringEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            // ids becomes the deviceid array; an empty list sends [].
            object.put("deviceid", new JSONArray(ids));

            entity = new StringEntity(object.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // POST to the same lights path that lights() reads with GET.
        client.post(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights", entity, "application/json", jsonResponse);
    }

    public static void newLights(SmartDevice device, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();

        client.get(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/new", jsonResponse);
    }

    public static void light(SmartElement element, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();
        SmartDevice device = element.getDevice();

        // Overrides the 1.5 s limit from newClient with a timeout of zero.
        client.setMaxRetriesAndTimeout(0, 0);
        Log.i(TAG, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId());

        client.get(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId(), jsonResponse);
    }

    public static void toggleState(SmartElement element, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();
        SmartDevice device = element.getDevice();

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            // Sends the negation of the locally cached isTurnedOn() without reading the bridge
            // first, so the result depends on that cached value.
            json.put("on", !element.isTurnedOn());

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId()+"/state", entity, "application/json", jsonResponse);
    }

    public static void setState(SmartElement element, boolean status, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();
        SmartDevice device = element.getDevice();
        // A 2 s timeout, slightly longer than the 1.5 s from newClient; setBrightness, setColor
        // and updateLight use the same value for their state writes.
        client.setMaxRetriesAndTimeout(0, 2000);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("on", status);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId()+"/state", entity, "application/json", jsonResponse);
    }

    public static void setBrightness(SmartElement element, int brightness, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();
        SmartDevice device = element.getDevice();
        client.setMaxRetriesAndTimeout(0, 2000);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("bri", brightness);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId()+"/state", entity, "application/json", jsonResponse);
    }

    public static void setColor(SmartElement element, double x, double y, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();
        SmartDevice device = element.getDevice();
        client.setMaxRetriesAndTimeout(0, 2000);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("xy", new JSONArray().put(x).put(y));

            Log.i("json", json.toString());

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId()+"/state", entity, "application/json", jsonResponse);
    }

    public static void updateLight(SmartElement element, JSONObject json, final JsonResponse jsonResponse) {
        AsyncHttpClient client = newClient();
        SmartDevice device = element.getDevice();
        client.setMaxRetriesAndTimeout(0, 2000);

        StringEntity entity = null;
        try {
            // The caller's JSON becomes the whole state body, so several fields can be set in one
            // request.
            Log.i("json", json.toString());
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, "http://"+device.getIp()+"/api/"+device.getUsername()+"/lights/"+element.getLocalId()+"/state", entity, "application/json", jsonResponse);
    }

    public static void modifyBrightnessByPercent(final SmartElement element, final int diff, final JsonResponse responseHandler) {
        // Reads the light first, then writes the adjusted brightness in a second request.
        // responseHandler receives only the outcome of that write, or the failure body of the
        // read.
        light(element, new JsonResponse() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject state = json.optJSONObject("state");

                // diff is a percentage of 250. Current 200 with diff 20 gives 200 + 50 = 250. Diff
                // 1 adds 2.5, and the int cast truncates 102.5 to 102. Diff -1 turns 100 into
                // 97.5, which truncates to 97.
                int bri = (int)(state.optInt("bri") + (diff * 250.f / 100.f));

                // Clamped to the range 1 to 254: 200 with diff 30 gives 275 and becomes 254, and
                // 10 with diff -10 gives -15 and becomes 1.
                if (bri > 254) bri = 254;
                if (bri < 1) bri = 1;

                setBrightness(element, bri, responseHandler);
            }

            @Override
            public void onFailure(JSONObject json) {
                responseHandler.onFailure(json);
            }
        });
    }
}
