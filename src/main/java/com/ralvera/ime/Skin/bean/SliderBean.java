/*
 * Carries one slider or banner entry for UltraPagerAdapter through getters and setters. The pager
 * loads thumb into the page image, and on a tap it uses action_type to choose the target activity
 * and passes action_value and title as extras.
 */
package com.ralvera.ime.Skin.bean;

public class SliderBean {
    private String ads_id;
    /**
     * Passed as the title extra for the "link" and "emoji" actions; a null title becomes the text
     * "null" only on the link path.
     */
    private String title;
    /**
     * Meaning depends on action_type: a web URL for "link", or an id extra for "skin", "emoji" and
     * "app".
     */
    private String action_value;
    private String tel;
    private String load_time;
    private String height;
    /**
     * Image URL loaded with a cross-fade into each pager page.
     */
    private String thumb;
    private String color;
    private String bg_thumb;
    private String view_type;
    private String play_url;
    /**
     * Compared by exact string against "link", "skin", "emoji" and "app"; null or any other value
     * makes a tap do nothing.
     */
    private String action_type;

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction_value() {
        return action_value;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLoad_time() {
        return load_time;
    }

    public void setLoad_time(String load_time) {
        this.load_time = load_time;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBg_thumb() {
        return bg_thumb;
    }

    public void setBg_thumb(String bg_thumb) {
        this.bg_thumb = bg_thumb;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }
}
