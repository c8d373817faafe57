/*
 * Turns backend replies wrapped in a status envelope into two callbacks. A body such as
 * {"status":"ok","data":{...}} reaches onSuccess with the data object; any other status, including
 * a missing one, reaches onFailure with the whole parsed body. A null or unparsable body ends in
 * onFailure(null). An HTTP error passes its body to onFailure when it parses as JSON, without
 * checking status. Simple lets subclasses implement only onSuccess.
 */
package com.welrivex.api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BackendResponse extends AsyncHttpResponseHandler {
    private static final String TAG = "Vision.ResponseHandle";

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            if(response == null) {
                this.onFailure();
                return;
            }

            final JSONObject object = new JSONObject(new String(response));
            Log.i(TAG, object.toString());

            // A missing status reads as empty and so fails the ok check.
            String status = object.optString("status");

            if (status.equals("ok")) {
                // optJSONObject yields null when data is absent or not an object, so onSuccess may
                // receive null.
                JSONObject json = object.optJSONObject("data");

                onSuccess(json);
            } else {
                onFailure(object);
            }
        } catch (JSONException ex) {
            this.onFailure();
            ex.printStackTrace();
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
            final JSONObject object = new JSONObject(new String(response));
            Log.e(TAG, object.toString());

            onFailure(object);
        } catch (JSONException ex) {
            this.onFailure();
            ex.printStackTrace();
        }
    }

    public static abstract class Simple extends BackendResponse {
        public void onFailure(JSONObject json) { }
    }
}
