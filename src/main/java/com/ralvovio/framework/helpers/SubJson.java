package com.ralvovio.framework.helpers;

/**
 * One key and value of a JSON object built with FD.json().build(...).
 */
public class SubJson {
    public final String key;
    public final Object value;

    public SubJson(String key, Object value) {
        this.key = key;
        // A null value is written as JSONObject.NULL by build(), so the key is kept.
        this.value = value;
    }
}
