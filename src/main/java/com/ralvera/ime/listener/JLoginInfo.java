package com.ralvera.ime.listener;

import org.json.JSONObject;

/**
 * Told when a login has finished, with the user info the server returned.
 */
public interface JLoginInfo {
    void userInfo(JSONObject userInfo);
}
