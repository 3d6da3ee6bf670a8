/*
 * Holds four public strings: a title and three separate video URL values, video_url,
 * video_url_controll and video_url_wallpaper. The getters and setters only read and write their
 * own field, so any value may be null and none falls back to another.
 */
package com.ralvera.lib_common.data.help;

public class VideoHelpData {

    public String video_url_wallpaper;
    public String video_url_controll;
    public String video_url;
    public String title;

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url_controll() {
        return video_url_controll;
    }

    public String getVideo_url_wallpaper() {
        return video_url_wallpaper;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_url_controll(String video_url_controll) {
        this.video_url_controll = video_url_controll;
    }

    public void setVideo_url_wallpaper(String video_url_wallpaper) {
        this.video_url_wallpaper = video_url_wallpaper;
    }
}
