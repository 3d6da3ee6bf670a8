// Stand-in for the vanniktech emoji library (com.vanniktech.emoji) in the modified form the older
// keyboard used: the emoji catalogue, six tabs of Unicode emoji drawn as text.
package com.vanniktech.emoji;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.ArrayList;
import java.util.List;

public final class EmojiManager {
    /**
     * Code point ranges (first, last) of each tab: smileys and people, animals and nature, food,
     * activities and objects, travel and places, symbols.
     */
    private static final int[][][] RANGES = {
            {{0x1F600, 0x1F64F}, {0x1F910, 0x1F92F}, {0x1F44A, 0x1F450}},
            {{0x1F400, 0x1F43E}, {0x1F330, 0x1F344}},
            {{0x1F345, 0x1F37F}},
            {{0x1F380, 0x1F393}, {0x1F3A0, 0x1F3CA}, {0x1F4A1, 0x1F4B0}},
            {{0x1F680, 0x1F6C5}, {0x1F3E0, 0x1F3F0}},
            {{0x1F493, 0x1F49F}, {0x2600, 0x2605}, {0x2660, 0x2667}, {0x2753, 0x2755}, {0x1F4AF, 0x1F4AF}},
    };

    private static EmojiManager instance;
    private final EmojiCategory[] categories;

    private EmojiManager() {
        categories = new EmojiCategory[RANGES.length];
        for (int i = 0; i < RANGES.length; i++) {
            List<Emoji> emojis = new ArrayList<>();
            for (int[] range : RANGES[i]) {
                for (int cp = range[0]; cp <= range[1]; cp++) {
                    emojis.add(new Emoji(cp, 0, false));
                }
            }
            categories[i] = new EmojiCategory(emojis.toArray(new Emoji[0]));
        }
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public EmojiCategory[] getCategories() {
        return categories;
    }

    /**
     * The catalogue emoji with this text, or null.
     */
    public Emoji findEmoji(CharSequence unicode) {
        for (EmojiCategory category : categories) {
            for (Emoji emoji : category.getEmojis()) {
                if (emoji.getUnicode().contentEquals(unicode)) {
                    return emoji;
                }
            }
        }
        return null;
    }
}
