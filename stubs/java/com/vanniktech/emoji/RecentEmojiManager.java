// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): the recent emoji, newest
// first, kept in the app's preferences.
package com.vanniktech.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.vanniktech.emoji.emoji.Emoji;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RecentEmojiManager implements RecentEmoji {
    private static final String PREFERENCE_NAME = "emoji-recent-manager";
    private static final String RECENT_EMOJIS = "recent-emojis";
    private static final String SEPARATOR = "~";
    private static final int MAX_RECENTS = 40;

    private final SharedPreferences preferences;
    private final List<Emoji> emojis = new ArrayList<>();

    public RecentEmojiManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String saved = preferences.getString(RECENT_EMOJIS, "");
        for (String unicode : saved.split(SEPARATOR)) {
            // Saved text for an emoji outside this stub's small catalogue finds nothing and is
            // dropped, so the next persist writes the list without it.
            Emoji emoji = unicode.isEmpty() ? null : EmojiManager.getInstance().findEmoji(unicode);
            if (emoji != null) {
                emojis.add(emoji);
            }
        }
    }

    @Override
    public Collection<Emoji> getRecentEmojis() {
        return emojis;
    }

    @Override
    public void addEmoji(Emoji emoji) {
        emojis.remove(emoji);
        emojis.add(0, emoji);
        while (emojis.size() > MAX_RECENTS) {
            emojis.remove(emojis.size() - 1);
        }
    }

    @Override
    public void persist() {
        StringBuilder sb = new StringBuilder();
        for (Emoji emoji : emojis) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(emoji.getUnicode());
        }
        preferences.edit().putString(RECENT_EMOJIS, sb.toString()).apply();
    }
}
