// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): told of a long-pressed emoji.
package com.vanniktech.emoji.listeners;

import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;

public interface OnEmojiLongClickListener {
    void onEmojiLongClick(EmojiImageView view, Emoji emoji);
}
