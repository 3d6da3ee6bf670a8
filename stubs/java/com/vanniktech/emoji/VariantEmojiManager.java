// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): the variant last picked for
// each emoji, kept in the app's preferences.
package com.vanniktech.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.vanniktech.emoji.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;

public final class VariantEmojiManager implements VariantEmoji {
    private static final String PREFERENCE_NAME = "variant-emoji-manager";
    private static final String VARIANT_EMOJIS = "variant-emojis";
    private static final String SEPARATOR = "~";

    private final SharedPreferences preferences;
    private final List<String> variants = new ArrayList<>();

    public VariantEmojiManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        for (String unicode : preferences.getString(VARIANT_EMOJIS, "").split(SEPARATOR)) {
            if (!unicode.isEmpty()) {
                variants.add(unicode);
            }
        }
    }

    /**
     * The stored variant of the emoji's base, or the emoji itself.
     */
    @Override
    public Emoji getVariant(Emoji emoji) {
        Emoji base = emoji.getBase();
        // No emoji in this stub's catalogue has variants, so for those emoji this returns the
        // emoji unchanged.
        for (Emoji variant : base.getVariants()) {
            if (variants.contains(variant.getUnicode())) {
                return variant;
            }
        }
        return emoji;
    }

    @Override
    public void addVariant(Emoji emoji) {
        Emoji base = emoji.getBase();
        for (Emoji variant : base.getVariants()) {
            variants.remove(variant.getUnicode());
        }
        if (emoji != base) {
            variants.add(emoji.getUnicode());
        }
    }

    @Override
    public void persist() {
        StringBuilder sb = new StringBuilder();
        for (String unicode : variants) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(unicode);
        }
        preferences.edit().putString(VARIANT_EMOJIS, sb.toString()).apply();
    }
}
