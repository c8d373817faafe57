/*
 * Adapts the asynchronous HTTP handler callbacks to a single SpotifyResult. A successful body is
 * parsed with Gson into the class given at construction. Every failure path, whether a null body,
 * a parse error or an HTTP error, delivers null to the callback.
 */
package com.welrivex.api;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welrivex.api.spotify.SpotifyResult;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotifyResponse<T> extends AsyncHttpResponseHandler {

    private static final String TAG = "Vision.ResponseHandle";

    private final Class<T> cls;
    private SpotifyResult<T> result;

    public SpotifyResponse(SpotifyResult<T> result, Class<T> cls) {
        this.result = result;
        this.cls = cls;
    }

    /**
     * The error object is not passed on; the callback sees only null for any failure.
     */
    public void onFailure(JSONObject errorResponse) {
        result.onResult(null);
    }

    public void onFailure() {
        onFailure(null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            if (responseBody == null) {
                onFailure();
                return;
            }
            Log.i(TAG, new String(responseBody));
            Gson gson = new Gson();
            // A body that does not fit cls throws here and is reported as null through the catch
            // below.
            result.onResult(gson.fromJson(new String(responseBody), cls));
        } catch (Exception e) {
            onFailure();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        // An expired token is refused with 401; dropping it makes the next request sign in again.
        if (statusCode == 401) {
            SpotifyAPI.init(null);
        }
        if (responseBody == null) {
            onFailure();
            return;
        }
        try {
            // The error body is parsed only to log it; a body that is not JSON lands in the catch
            // and still reports null.
            JSONObject errorResponse = new JSONObject(new String(responseBody));
            Log.e(TAG, errorResponse.toString());
            onFailure(errorResponse);
        } catch (JSONException e2) {
            onFailure();
            e2.printStackTrace();
        }
    }
}
