/*
 * Handles replies that are plain JSON without an envelope. A body that parses as an object goes to
 * onSuccess unchanged. A top-level array is first wrapped as {"items": [...]}, so subclasses
 * always receive an object. Null or unparsable bodies, and arrays whose first element holds an
 * error object, end in onFailure(null). HTTP errors pass their body to onFailure when it parses as
 * JSON.
 */
package com.welrivex.api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse extends AsyncHttpResponseHandler {
    private static final String TAG = "Yarvis.Json.Response";

    /**
     * Shared no-op handler for calls whose result is ignored; being Simple, it ignores failures
     * too.
     */
    public static JsonResponse empty = new Simple() {
        @Override
        public void onSuccess(JSONObject json) {

        }
    };

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            if(response == null) {
                this.onFailure();
                return;
            }

            JSONObject object = new JSONObject(new String(response));
            Log.i(TAG, object.toString());

            onSuccess(object);
        } catch(JSONException obErr) {
            try {
                final JSONArray array = new JSONArray(new String(response));

                // For example, [{"error":{...}}] becomes a failure, while [] or [{"id":1}] is
                // wrapped and reaches onSuccess.
                if(array.length() > 0 && array.optJSONObject(0).optJSONObject("error") != null) {
                    // server error
                    this.onFailure();
                    return;
                }

                JSONObject object = new JSONObject();
                object.put("items", array);

                Log.i(TAG, object.toString());

                onSuccess(object);
            } catch (JSONException arrErr) {
                this.onFailure();
                obErr.printStackTrace();
            }
        }
    };

    public abstract void onFailure(JSONObject json);
    public abstract void onSuccess(JSONObject json);

    public void onFailure() {
        this.onFailure(null);
    }

    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
        if(response == null) {
            this.onFailure();
            return;
        }

        try {
            JSONObject object = new JSONObject(new String(response));
            Log.e(TAG, object.toString());

            onFailure(object);
        } catch (JSONException ex) {
            this.onFailure();
            ex.printStackTrace();
        }
    }

    public static abstract class Simple extends JsonResponse {
        public void onFailure(JSONObject json) { }
    }
}
