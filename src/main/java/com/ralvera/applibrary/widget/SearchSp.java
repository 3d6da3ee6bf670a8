/*
 * Keeps a most-recent-first search history of at most nine entries in a private preference file,
 * stored as one string with a comma after each entry. saveSearch moves a repeated value to the
 * front instead of storing it twice, getSearch splits the string back into a list, and clearSp
 * empties the whole preference file.
 */
package com.ralvera.applibrary.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//已实现去重功能，实现的大体思路是，插入此条数据时，进行数据遍历，如果历史记录中已存在相同数据的话，则删除该历史记录，并将此条数据加入到记录第一条位置
public class SearchSp {

    private static final String PREFERENCE_NAME = "superservice_ly";
    private static final String SEARCH_HISTORY = "linya_history";

    public static void saveSearch(Context context, String values) {

        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        if (TextUtils.isEmpty(values)) {
            return;
        }

        // String.split drops trailing empty strings, so a stored "a,b," yields [a, b], while an
        // absent key yields the one-element list [""].
        String[] name = sp.getString(SEARCH_HISTORY, "").split(",");

        List<String> nameList = new ArrayList<>(Arrays.asList(name));

        SharedPreferences.Editor editor = sp.edit();
        if (nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                if (values.equals(nameList.get(i))) {
                    // Only the first match is removed, and the break stops the loop before any
                    // shifted index is checked again.
                    nameList.remove(i);
                    break;
                }
            }
            nameList.add(0, values);
            //设置多少条历史数据
            if (nameList.size() > 9) {
                // Adding to the front of nine entries gives ten, so dropping the last one removes
                // the oldest and keeps the list at nine.
                nameList.remove(nameList.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < nameList.size(); i++) {
                // Every entry gets a comma. For example, a first save of "x" on an empty store
                // writes "x,," (from [x, ""]), which reads back as [x].
                sb.append(nameList.get(i));
                sb.append(",");
            }
            editor.putString(SEARCH_HISTORY, sb.toString());
            editor.apply();
        } else {
            editor.putString(SEARCH_HISTORY, values + ",");
            editor.commit();
        }

    }

    //得到以逗号分隔的字符串的元素列表
    public static List<Object> getSearch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String[] name = sp.getString(SEARCH_HISTORY, "").split(",");
        List<Object> nameList = new ArrayList<>(Arrays.asList(name));
        // A missing or empty key splits to [""], which is cleared so callers get an empty list
        // rather than one blank entry.
        if ((nameList.size() == 1) && nameList.get(0).equals("")) {
            nameList.clear();
        }
        return nameList;
    }

    public void clearSp(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // clear() removes every key in this preference file, not just the history key.
        sp.edit().clear().apply();
    }

}
