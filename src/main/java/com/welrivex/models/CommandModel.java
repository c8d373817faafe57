/*
 * Common contract for server-synced command rows: id, in-place JSON update and language code.
 */
package com.welrivex.models;

import org.json.JSONObject;

public interface CommandModel {
    Long getId();
    void update(JSONObject json);
    int getLang();
}
