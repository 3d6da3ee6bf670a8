package com.fenvidor.pinyinime.util;

import com.ralvera.ime.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the recommended app list: a JSON array of apps with name, url (of the installer), size
 * and icon (url).
 */
public class AdJsonParser {

    public boolean isValid(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (!array.getJSONObject(i).has("url")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The apps in list order; an unreadable list gives none.
     */
    public List<AdInfo> parse(String json) {
        List<AdInfo> ads = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ads.add(new AdInfo(o.optString("name"), o.optString("url"), o.optString("size"),
                        o.optString("icon")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }
}
