/*
 * Holds one entry of the list that WorldCupData exposes through getCountryList, as six String
 * fields with a getter and setter each. The setters store whatever they get, null included, and
 * nothing checks or converts the text, so check stays a String rather than a boolean.
 */
package com.ralvera.lib_common.data.world_cup;

public class Country {
    private String check;
    private String infos;
    private String thumb;
    private String thumb_dark;
    private String title;
    private String value;

    public String getCheck() {
        return check;
    }

    public String getInfos() {
        return infos;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_dark() {
        return thumb_dark;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }


    public void setCheck(String check) {
        this.check = check;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_dark(String thumb_dark) {
        this.thumb_dark = thumb_dark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
