package cn.ralvera.ime.speech;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result of the speech engine: the result's "ws" array holds
 * one entry per word, each with candidate words in "cw", the best one first.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
