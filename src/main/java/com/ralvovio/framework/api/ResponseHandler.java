/*
 * Turns the async HTTP client's raw byte responses into JSON callbacks for subclasses. A success
 * body counts as success only when it parses and its "status" field is "ok"; otherwise it reaches
 * onFailure with an empty object. A parseable error body is passed on intact, and a missing or
 * unparseable one also becomes an empty-object failure. Config.apiLogRequest controls logging.
 */
package com.ralvovio.framework.api;

import android.util.Log;

import com.ralvovio.framework.Config;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API Response handler
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

    private static final String TAG = "ResponseHandle";

    public abstract void onSuccess(JSONObject json);

    public abstract void onFailure(JSONObject json);

    /**
     * Empty-object failure, used wherever no parsed body is available.
     */
    public void onFailure() {
        onFailure(new JSONObject());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

        JSONObject jsonData;
        try {
            if (response == null) {
                onFailure();
                return;
            }

            jsonData = new JSONObject(new String(response));

            if (Config.apiLogRequest)
                Log.i(TAG, jsonData.toString());

            // optString returns an empty string when "status" is absent, so a body like {"data":1}
            // counts as a failure.
            if (jsonData.optString("status").equals("ok")) {
                onSuccess(jsonData);
            } else {
                onFailure();
            }


        } catch (JSONException e) {
            onFailure();
            e.printStackTrace();

        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {

        if (error != null) {
            try {
                // A non-JSON error body, such as an HTML page, throws here and falls back to the
                // empty-object failure.
                JSONObject jsonData = new JSONObject(new String(error));
                if (Config.apiLogRequest)
                    Log.i(TAG, jsonData.toString());
                onFailure(jsonData);
            } catch (JSONException e1) {
                onFailure();
                e1.printStackTrace();
            }
        } else {
            if (statusCode == 0)
                onFailure();
            else
                onFailure();
            e.printStackTrace();
        }

    }
}
