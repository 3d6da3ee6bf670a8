/*
 * Pairs a thumb string with a thumb_original string. EmojiInfo keeps a list of these in
 * thumb_list.
 */
package com.ralvera.lib_common.data.emoji_detail;

public class EmojiThumbData {
    /**
     * Neither field has a default, and neither falls back to the other when null.
     */
    private String thumb;
    private String thumb_original;

    public String getThumb() {
        return thumb;
    }

    public String getThumb_original() {
        return thumb_original;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_original(String thumb_original) {
        this.thumb_original = thumb_original;
    }
}
