/*
 * Holds one video's details as four plain strings with getters and setters.
 */
package com.ralvera.lib_common.data.video;

public class DouyinVideoInfo {
    /**
     * Stored and returned as plain text, like the other three fields. Nothing in this class
     * interprets its value.
     */
    private String appreciate_show;

    public String getAppreciate_show() {
        return appreciate_show;
    }

    public String getCover() {
        return cover;
    }

    public String getText() {
        return text;
    }

    public String getVideo() {
        return video;
    }

    public void setAppreciate_show(String appreciate_show) {
        this.appreciate_show = appreciate_show;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    //视频封面
    private String cover;
    //视频标题
    private String text;
    //视频地址
    private String video;
}
