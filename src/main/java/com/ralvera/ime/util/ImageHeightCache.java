/*
 * Remembers image heights by URL in two tiers. The first is an in-memory, access-ordered map
 * capped at 500 entries, and the second is an MMKV store that persists across restarts. Reads
 * check memory first, then the store, copying store hits back into memory, and writes go to both
 * tiers.
 */
package com.ralvera.ime.util;

import com.tencent.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageHeightCache {

    private static ImageHeightCache instance;
    private final LinkedHashMap<String, Integer> recentHeights;
    private final MMKV heightStore;

    private ImageHeightCache() {
        // Access order (third argument true) makes get move an entry to the end. Once the size
        // passes 500, the eldest entry removed is therefore the least recently used one.
        recentHeights = new LinkedHashMap<String, Integer>(100, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
                return size() > 500;
            }
        };
        heightStore = MMKV.mmkvWithID("image_height_cache");
    }

    public static ImageHeightCache getInstance() {
        if (instance == null) {
            synchronized (ImageHeightCache.class) {
                if (instance == null) {
                    instance = new ImageHeightCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        recentHeights.clear();
        heightStore.clear();
    }

    public Integer getHeight(String imageUrl) {
        Integer height = recentHeights.get(imageUrl);
        if (height != null) {
            return height;
        }
        // -1 marks absence, so a height stored as -1 reads back as null.
        int storedHeight = heightStore.getInt(imageUrl, -1);
        if (storedHeight != -1) {
            recentHeights.put(imageUrl, storedHeight);
            return storedHeight;
        }
        return null;
    }

    public void putHeight(String imageUrl, int height) {
        recentHeights.put(imageUrl, height);
        heightStore.putInt(imageUrl, height);
    }
}
