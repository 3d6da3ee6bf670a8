/*
 * Returns the value under one key of a JSON object string, or null when parsing or lookup fails.
 */
package com.ralvera.ime.Emoji.Model;

import org.json.JSONObject;

public class BaseModle {
    public static Object get(String json, String name) {
        Object obj = null;
        try {
            obj = new JSONObject(json).get(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
}
