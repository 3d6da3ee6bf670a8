/*
 * Plain holder of eight string fields with matching getters and setters and no logic. Half the
 * fields are declared above the accessors and half below, which has no effect on behavior. Each
 * field starts null until set.
 */
package com.ralvera.lib_common.data.update;

public class UpdateInfo {
    private String content;
    private String down_url;
    private String info;
    private String size;

    public String getContent() {
        return content;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getInfo() {
        return info;
    }

    public String getSize() {
        return size;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The version code is kept as text. Compared as strings, "10" sorts before "9", so parse it to
     * a number before ordering versions.
     */
    public String getVer_code() {
        return ver_code;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    private String thumb;
    private String title;
    private String ver_code;
    private String ver_name;
}
