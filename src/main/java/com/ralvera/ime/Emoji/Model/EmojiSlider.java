/*
 * Parses a JSON array into slider entries, each holding ads_id, title, thumb, action_type and
 * action_value as strings.
 */
package com.ralvera.ime.Emoji.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiSlider {
    public String ads_id;
    public String title;
    public String action_value;
    public String thumb;
    public String action_type;

    /**
     * All five keys share one try block, so the first element missing any key ends parsing and
     * only earlier elements are returned; a null array gives an empty list.
     */
    public static ArrayList<EmojiSlider> getList(JSONArray jsonArray) {
        ArrayList<EmojiSlider> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                EmojiSlider emojiSlider = new EmojiSlider();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                emojiSlider.ads_id = jsonObject.getString("ads_id");
                emojiSlider.title = jsonObject.getString("title");
                emojiSlider.action_value = jsonObject.getString("action_value");
                emojiSlider.thumb = jsonObject.getString("thumb");
                emojiSlider.action_type = jsonObject.getString("action_type");
                list.add(emojiSlider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
