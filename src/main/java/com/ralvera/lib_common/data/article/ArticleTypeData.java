package com.ralvera.lib_common.data.article;

/**
 * One block of an article's content. type is "title", "text", "image" or "player"; value holds
 * the text, the HTML or the media URL.
 */
public class ArticleTypeData {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
