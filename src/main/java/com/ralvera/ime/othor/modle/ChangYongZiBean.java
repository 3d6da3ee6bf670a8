package com.ralvera.ime.othor.modle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A common phrase of the user's list. system is "1" for the phrases the server gives everyone,
 * which can't be deleted.
 */
public class ChangYongZiBean {
    public String id;
    public String text;
    public String system;

    /**
     * The phrases of a list from the server; a missing field stays null. A null array gives an
     * empty list.
     */
    public static ArrayList<ChangYongZiBean> getList(JSONArray array) {
        ArrayList<ChangYongZiBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            ChangYongZiBean bean = new ChangYongZiBean();
            bean.id = object.optString("id", null);
            bean.text = object.optString("text", null);
            bean.system = object.optString("system", null);
            list.add(bean);
        }
        return list;
    }
}
