/*
 * Stores one history string under a single key in the "record" preferences file, and converts
 * between that string and a list of strings with Gson. toArray parses whatever saveHistory last
 * stored, so the value saved should be JSON produced by toJsonArray. Before any save, or after
 * clear, getHistory returns null.
 */
package cn.ralvera.ime.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 历史纪录
 */
public class HistoryCache {
    /**
     * 清空内容
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences("record", 0);
        // commit() writes synchronously and removes every key in the "record" file, not only the
        // history entry.
        sp.edit().clear().commit();
    }

    public static void saveHistory(Context context, String his) {
        SharedPreferences sp = context.getSharedPreferences("record", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("record_key", his);
        editor.commit();
    }

    public static String getHistory(Context context) {
        SharedPreferences sp = context.getSharedPreferences("record", 0);
        return sp.getString("record_key", null);
    }

    /**
     * json转成集合
     */
    public static List<String> toArray(Context context) {
        String history = getHistory(context);
        return new Gson().fromJson(history, new TypeToken<List<String>>() {
        }.getType());
    }


    /**
     * 集合转成json
     */
    public static String toJsonArray(List<String> list) {
        return new Gson().toJson(list);
    }
}
