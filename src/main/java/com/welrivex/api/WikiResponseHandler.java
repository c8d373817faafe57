/*
 * Turns a JSON page-query response into a short definition for subclasses, which implement the
 * string-based onSuccess and onFailure. The handler walks query, pages and the first page entry
 * and takes its extract. It strips parenthesised asides and stray spaces, then cuts the text to
 * whole sentences through fetchDefinition. Disambiguation texts and any missing level of the
 * structure go to onFailure.
 */
package com.welrivex.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.util.ArrayUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WikiResponseHandler extends AsyncHttpResponseHandler {

    private static final String TAG = "Vision.ResponseHandle";

    public abstract void onSuccess(String definition);

    public abstract void onFailure(String except);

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
            JSONObject response = new JSONObject(new String(responseBody));
            JSONObject queryObject = response.optJSONObject("query");
            if (queryObject == null) {
                onFailure();
                return;
            }
            JSONObject pages = queryObject.optJSONObject("pages");
            if (pages == null) {
                onFailure();
                return;
            }
            // Only the first key of pages is read, and a page id of "-1" counts as no page found.
            String pageID = pages.keys().next();
            if (pageID == null || "-1".equals(pageID)) {
                onFailure();
                return;
            }
            JSONObject page = pages.optJSONObject(pageID);
            if (page == null) {
                onFailure();
                return;
            }
            String definition = page.optString("extract");
            // Removes each parenthesised group plus one following space, so "Paris (capital) is"
            // becomes "Paris is".
            definition = definition.replaceAll("\\(.*?\\) ?", "");
            definition = definition.replaceAll("[\\n]+$", "");
            definition = definition.replaceAll(" \\. ", ". ");
            definition = definition.replaceAll(" , ", ", ");
            String[] spl = definition.split("\\.\\s");
            definition = fetchDefinition(definition, spl, 2);
            Log.i(TAG, definition);
            // Disambiguation texts, in English or Polish, reach onFailure with the text itself
            // rather than null.
            if (!definition.contains("may refer to:") && !definition.contains("może oznaczać:"))
                onSuccess(definition);
            else
                onFailure(definition);
        } catch (JSONException e) {
            onFailure();
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole definition when it has no more than parts sentences. Otherwise it grows
     * the prefix one sentence at a time until it exceeds 200 characters. With 90-character
     * sentences, two give "A. B. " at 184, so it tries three at 276 and returns those.
     */
    private String fetchDefinition(String definition, String[] definitionParts, int parts) {
        Log.i(TAG, "parts: " + definitionParts.length + " [" + parts + "] " + definition);
        if (definitionParts.length <= parts)
            return definition;
        String newDefinition = TextUtils.join(". ", ArrayUtils.concat(Arrays.copyOf(definitionParts, parts), new String[]{""}));
        // A trailing np or tj plus one character, with an optional comma before it, becomes a
        // single period.
        newDefinition = newDefinition.replaceAll(",?\\s(np|tj).\\s?$", ".");
        Log.i(TAG, "newDefinition.length: " + newDefinition.length());
        if (newDefinition.length() <= 200)
            return fetchDefinition(definition, definitionParts, parts + 1);
        else
            return newDefinition;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        // The error body is parsed only to log it; every branch ends in onFailure() with no text.
        try {
            if (responseBody != null) {
                JSONObject errorResponse = new JSONObject(new String(responseBody));
                Log.i(TAG, errorResponse.toString());
                onFailure();
            } else {
                onFailure();
            }
            e.printStackTrace();
        } catch (JSONException e2) {
            onFailure();
            e2.printStackTrace();
        }
    }

}
