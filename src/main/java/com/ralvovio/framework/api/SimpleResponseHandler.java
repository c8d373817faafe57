package com.ralvovio.framework.api;

import com.ralvovio.framework.FD;

import org.json.JSONObject;

/**
 * "Default" response handler for API requests
 */
public abstract class SimpleResponseHandler extends ResponseHandler {

    /**
     * Shows a toast and logs the error response on failure.
     */
    @Override
    public void onFailure(JSONObject json) {
        // Every failure, including those with an empty JSON object, shows this toast and logs the
        // JSON.
        FD.toast("Something went wrong");
        FD.e(json);
    }

}
