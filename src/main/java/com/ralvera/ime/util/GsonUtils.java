/*
 * Supplies a shared Gson instance and thin helpers that parse and write JSON with it. getGson
 * returns an instance stored under "delegateGson" if one is present. Otherwise it returns a lazily
 * created default that writes null fields and leaves HTML characters unescaped.
 */
package com.ralvera.ime.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GsonUtils {

    private static final Map gsonCache = new ConcurrentHashMap();

    private static Gson createGson() {
        return new GsonBuilder()
                .serializeNulls()
                .disableHtmlEscaping()
                .create();
    }

    public static <T> T fromJson(Gson gson, String str, Class<T> cls) {
        return gson.fromJson(str, cls);
    }

    public static <T> T parseJson(String str, Class<T> cls) {
        return fromJson(getGson(), str, cls);
    }

    /**
     * A JSON array of objects as a list of cls.
     */
    public static <T> List<T> parseJsonArrayWithGson(String str, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // The whole string is parsed into a tree first. A root that is not an array makes
        // getAsJsonArray throw IllegalStateException, and an empty array yields an empty list.
        for (com.google.gson.JsonElement element : com.google.gson.JsonParser.parseString(str).getAsJsonArray()) {
            list.add(getGson().fromJson(element, cls));
        }
        return list;
    }

    public static Gson getGson() {
        Gson gson = (Gson) gsonCache.get("delegateGson");
        if (gson != null) return gson;

        Gson defaultGson = (Gson) gsonCache.get("defaultGson");
        // The check and the put are separate steps, so two threads may each build a default; both
        // are equivalent, and the last put stays.
        if (defaultGson == null) {
            defaultGson = createGson();
            gsonCache.put("defaultGson", defaultGson);
        }
        return defaultGson;
    }

    public static String toJson(Gson gson, Object obj) {
        return gson.toJson(obj);
    }

    public static String toJsonDefault(Object obj) {
        return toJson(getGson(), obj);
    }
}
