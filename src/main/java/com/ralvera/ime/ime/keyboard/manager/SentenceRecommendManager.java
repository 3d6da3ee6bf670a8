/*
 * Caches short title to sentence text pairs in a separate MMKV instance named
 * "sentence_recommend". refresh asks the server for list type "1" only when a user is logged in. A
 * successful response in state "normal" replaces the whole cache. getSentence looks entries up by
 * trimmed title. The static helpers add, detect and remove a fixed prefix that marks a title as a
 * sentence entry.
 */
package com.ralvera.ime.ime.keyboard.manager;

import android.text.TextUtils;

import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.sentence.SentenceItemData;
import com.ralvera.lib_common.net.Api;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 句子推荐缓存管理器
 * 使用 MMKV 单独缓存 title -> text 的效果词句映射
 */
public class SentenceRecommendManager {

    private static final String SENTENCE_PREFIX = "[#s#]";
    private static volatile SentenceRecommendManager instance;

    private final MMKV cache = MMKV.mmkvWithID("sentence_recommend");

    private SentenceRecommendManager() {
    }

    public static SentenceRecommendManager getInstance() {
        if (instance == null) {
            synchronized (SentenceRecommendManager.class) {
                if (instance == null) {
                    instance = new SentenceRecommendManager();
                }
            }
        }
        return instance;
    }

    public static boolean hasSentenceTag(String title) {
        return title != null && title.startsWith(SENTENCE_PREFIX);
    }

    public static String addSentenceTag(String title) {
        return SENTENCE_PREFIX + (title == null ? "" : title);
    }

    /**
     * For example, addSentenceTag("hi") gives "[#s#]hi", and stripping that gives "hi". An
     * untagged title comes back unchanged, and null becomes "".
     */
    public static String stripSentenceTag(String title) {
        if (!hasSentenceTag(title)) {
            return title == null ? "" : title;
        }
        return title.substring(SENTENCE_PREFIX.length());
    }

    /**
     * Trimming on both store and lookup makes " hi " and "hi" the same entry.
     */
    private String normalizeKey(String title) {
        if (title == null) {
            return "";
        }
        return title.trim();
    }

    public synchronized void clear() {
        if (cache != null) {
            cache.clearAll();
        }
    }

    public String getSentence(String title) {
        if (cache == null) {
            return "";
        }
        String key = normalizeKey(title);
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return cache.getString(key, "");
    }

    public void refresh() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        final String type = "1";
        // The callback runs asynchronously; replaceAll is synchronized against clear.
        Api.create().getSentenceList(type).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.tag("SentenceRecommendManager").warn("refresh sentence recommend failed: " + t);
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpListData result = (HttpListData) response.body();
                // A non-2xx response, an empty body or any other state leaves the current cache as
                // it is.
                if (!response.isSuccessful() || result == null || !"normal".equals(result.getState())) {
                    return;
                }
                replaceAll(result.getList());
            }
        });
    }

    /**
     * The cache is cleared before the list is checked, so a null or empty list leaves it empty.
     * The first item for each trimmed title wins, later duplicates are skipped, and null text is
     * stored as "".
     */
    public synchronized void replaceAll(List<SentenceItemData> list) {
        if (cache == null) {
            return;
        }
        cache.clearAll();
        if (list == null || list.isEmpty()) {
            return;
        }
        Set<String> keys = new HashSet<>();
        for (SentenceItemData item : list) {
            if (item == null) {
                continue;
            }
            String key = normalizeKey(item.getShort_title());
            if (TextUtils.isEmpty(key) || keys.contains(key)) {
                continue;
            }
            cache.putString(key, item.getText() == null ? "" : item.getText());
            keys.add(key);
        }
    }
}
