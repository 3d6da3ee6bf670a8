/*
 * Describes one ad entry with thirteen string fields: an id, a title, light and dark thumbnails,
 * an action type and value, and list_type, view_type, sort, load_time and view_count. It has only
 * getters and setters, and it does not extend HttpData, so it carries no response state.
 */
package com.ralvera.lib_common.data.ads;

public class AdsInfo {

    /**
     * action_type and action_value are stored as raw strings with no validation, so interpreting
     * them is left to callers.
     */
    private String action_type;
    private String action_value;
    private String ads_id;
    private String has_type;
    private String infos;
    private String list_type;
    private String load_time;
    /**
     * Sort, load_time and view_count are all Strings, so any numeric use needs parsing first.
     * Sorted as strings, "10" comes before "9".
     */
    private String sort;
    private String thumb;
    /**
     * thumb_dark is stored apart from thumb. Nothing here falls back to thumb when thumb_dark is
     * null.
     */
    private String thumb_dark;
    private String title;
    private String view_count;
    private String view_type;

    public String getAction_type() {
        return action_type;
    }

    public String getAction_value() {
        return action_value;
    }

    public String getAds_id() {
        return ads_id;
    }

    public String getHas_type() {
        return has_type;
    }

    public String getInfos() {
        return infos;
    }

    public String getList_type() {
        return list_type;
    }

    public String getLoad_time() {
        return load_time;
    }

    public String getSort() {
        return sort;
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

    public String getView_count() {
        return view_count;
    }

    public String getView_type() {
        return view_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public void setHas_type(String has_type) {
        this.has_type = has_type;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public void setLoad_time(String load_time) {
        this.load_time = load_time;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }
}
