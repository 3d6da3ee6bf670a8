// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): the recently used emoji.
package com.vanniktech.emoji;

import com.vanniktech.emoji.emoji.Emoji;

import java.util.Collection;

public interface RecentEmoji {
    Collection<Emoji> getRecentEmojis();

    void addEmoji(Emoji emoji);

    void persist();
}
