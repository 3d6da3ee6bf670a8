/*
 * Holds share content as six strings: title, description, URL, thumbnail, share_douyin_url and
 * down_thumb. Each has a getter and setter, with no defaults and no checks.
 */
package com.ralvera.lib_common.data.about;

public class ShareInfo {

    private String share_title;
    private String share_description;
    private String share_url;
    private String share_thumb;
    private String share_douyin_url;
    private String down_thumb;

    /**
     * Any value that was never set comes back as null. Unlike HttpData, these getters supply no
     * empty-string fallback.
     */
    public String getDown_thumb() {
        return down_thumb;
    }

    public String getShare_description() {
        return share_description;
    }

    public String getShare_douyin_url() {
        return share_douyin_url;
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

    public void setDown_thumb(String down_thumb) {
        this.down_thumb = down_thumb;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public void setShare_douyin_url(String share_douyin_url) {
        this.share_douyin_url = share_douyin_url;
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
}
