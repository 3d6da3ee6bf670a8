// Stand-in for the vanniktech emoji library (com.vanniktech.emoji) in the modified form the older
// keyboard used: the grid of the recently used emoji.
package com.vanniktech.emoji;

import android.content.Context;

import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiLongClickListener;

public final class RecentEmojiGridView extends EmojiGridView {
    private RecentEmoji recentEmojis;

    public RecentEmojiGridView(Context context) {
        super(context);
    }

    public RecentEmojiGridView init(OnEmojiClickListener clickListener, OnEmojiLongClickListener longClickListener,
                                    RecentEmoji recentEmoji) {
        recentEmojis = recentEmoji;
        initListeners(clickListener, longClickListener);
        setEmojis(recentEmoji.getRecentEmojis());
        return this;
    }

    /**
     * Shows the recent emoji again after they changed.
     */
    public void invalidateEmojis() {
        setEmojis(recentEmojis.getRecentEmojis());
    }
}
