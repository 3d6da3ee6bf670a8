/*
 * Holds an article's title, a content list of ArticleTypeData, and share title, description,
 * thumbnail and URL strings. It does not extend HttpData, so it carries no state or message of its
 * own and is reached through ArticleDetailData.
 */
package com.ralvera.lib_common.data.article;

import java.util.List;

public class ArticleInfo {

    /**
     * getContent returns this same list reference, so changes made through it show up in this
     * object.
     */
    private List<ArticleTypeData> content;
    private String share_description;
    private String share_thumb;

    private String share_title;
    private String share_url;
    /**
     * title is separate from share_title, and nothing copies one into the other.
     */
    private String title;

    public List<ArticleTypeData> getContent() {
        return content;
    }

    public String getShare_description() {
        return share_description;
    }

    public String getShare_thumb() {
        return share_thumb;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(List<ArticleTypeData> content) {
        this.content = content;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public void setShare_thumb(String share_thumb) {
        this.share_thumb = share_thumb;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
