/*
 * Model for one entry of an emoji listing, parsed from a JSON array and shown in a multi-type
 * adapter as either a one-span grid cell or a three-span list row. The item type also sets the
 * span width, so getItemType must run before getSpanSize returns a useful value.
 */
package com.ralvera.ime.Emoji.Model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiList  implements MultiItemEntity {
    public static final int GRID=0;
    public static final int List=1;
    public String id;
    public String title;
    public String thumb;
    public String price;
    public String item_type;
    public String infos;
    public String thumb_original;
    public String price_txt;
    public String hand_status;
    public String links;
    public int spanSize;
    public boolean isShow;
    public boolean check;

    /**
     * Returns 0 until getItemType has run, because spanSize is only assigned there.
     */
    public int getSpanSize() {
        return spanSize;
    }

    /**
     * All keys share one try block, so the first element missing any key ends parsing and the list
     * keeps only the elements before it. Every parsed item starts with check and isShow false.
     */
    public static ArrayList<EmojiList> getList(JSONArray jsonArray) {
        ArrayList<EmojiList> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                EmojiList emojiList = new EmojiList();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                emojiList.id = jsonObject.getString("id");
                emojiList.title = jsonObject.getString("title");
                emojiList.thumb = jsonObject.getString("thumb");
                emojiList.price = jsonObject.getString("price");
                emojiList.item_type = jsonObject.getString("item_type");
                emojiList.infos = jsonObject.getString("infos");
                emojiList.thumb_original = jsonObject.getString("thumb_original");
                emojiList.price_txt = jsonObject.getString("price_txt");
                emojiList.hand_status = jsonObject.getString("hand_status");
                emojiList.links = jsonObject.getString("links");
                emojiList.check=false;
                emojiList.isShow=false;
                list.add(emojiList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int getItemType() {
        // Only the exact string emoji_grid gives GRID with span 1; any other type gives List with
        // span 3.
        if (item_type.equals("emoji_grid")) {
            spanSize=1;
            return GRID;
        } else {
            spanSize=3;
            return List;
        }
    }
}
