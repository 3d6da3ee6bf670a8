/*
 * Keeps a most-recent-first list of at most 30 symbols. The list is loaded once from the default
 * MMKV as a JSON string array when the single instance is built, and the whole list is rewritten
 * after each add. getRecentSymbols hands out a copy, so callers cannot change the stored order.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class RecentSymbolStore {

    private static final String KEY_RECENT_SYMBOLS = "special_symbols_recent";
    private static final int MAX_RECENT_SYMBOLS = 30;

    private static volatile RecentSymbolStore instance;

    private final MMKV storage;
    private final List<String> recentSymbols = new ArrayList<>();
    private final Gson gson = new Gson();

    private RecentSymbolStore(Context context) {
        storage = MMKV.defaultMMKV();
        load();
    }

    public static RecentSymbolStore getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentSymbolStore.class) {
                if (instance == null) {
                    instance = new RecentSymbolStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void load() {
        if (storage == null) {
            return;
        }
        // A missing key reads as "[]", which restores an empty list.
        String json = storage.getString(KEY_RECENT_SYMBOLS, "[]");
        try {
            String[] restored = gson.fromJson(json, String[].class);
            recentSymbols.clear();
            if (restored != null) {
                for (String symbol : restored) {
                    // Empty or null entries from storage are dropped while loading. Malformed JSON
                    // leaves the list empty.
                    if (!TextUtils.isEmpty(symbol)) {
                        recentSymbols.add(symbol);
                    }
                }
            }
        } catch (Exception e) {
            recentSymbols.clear();
        }
    }

    private void save() {
        if (storage == null) {
            return;
        }
        try {
            String json = gson.toJson(recentSymbols);
            storage.putString(KEY_RECENT_SYMBOLS, json);
        } catch (Exception ignored) {
        }
    }

    public synchronized List<String> getRecentSymbols() {
        return new ArrayList<>(recentSymbols);
    }

    /**
     * Moves the symbol to the front without duplicating it. For example, [a, b, c] plus "b"
     * becomes [b, a, c]. Entries beyond the 30th are cut from the end before saving.
     */
    public synchronized void addRecentSymbol(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return;
        }
        recentSymbols.remove(symbol);
        recentSymbols.add(0, symbol);
        if (recentSymbols.size() > MAX_RECENT_SYMBOLS) {
            recentSymbols.subList(MAX_RECENT_SYMBOLS, recentSymbols.size()).clear();
        }
        save();
    }
}
