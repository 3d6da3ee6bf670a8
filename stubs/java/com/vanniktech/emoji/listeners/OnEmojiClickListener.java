// Stand-in for the vanniktech emoji library (com.vanniktech.emoji): told of a tapped emoji.
package com.vanniktech.emoji.listeners;

import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;

public interface OnEmojiClickListener {
    void onEmojiClick(EmojiImageView imageView, Emoji emoji);
}
