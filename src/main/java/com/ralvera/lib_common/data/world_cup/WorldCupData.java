/*
 * Response model for getWorldCupHomeData: it inherits whatever HttpData carries and adds a list of
 * Country entries plus nine String fields of help text, image paths, option status and share
 * links. Gson fills it from the response JSON, and under Gson's default naming, fields without an
 * annotation are matched by their own names, so the underscored names here double as the JSON
 * keys.
 */
package com.ralvera.lib_common.data.world_cup;

import com.google.gson.annotations.SerializedName;
import com.ralvera.lib_common.data.HttpData;

import java.util.List;

public class WorldCupData extends HttpData {

    /**
     * The JSON key is city_list while the Java name is countryList, so renaming the field keeps
     * the mapping but changing the annotation value breaks it; if the key is absent the list stays
     * null rather than empty.
     */
    @SerializedName("city_list")
    private List<Country> countryList;
    private String help_description;
    private String help_intro_text;
    private String help_intro_thumb;
    private String help_intro_thumb_dark;
    /**
     * The name sttus matches the key only as spelled; changing the field name without adding a
     * SerializedName would leave it null after parsing, and the getter and setter keep the same
     * spelling.
     */
    private String me_option_check_sttus;
    private String me_option_check_text;
    private String over_time_text;
    private String share_friend_action_url;
    private String share_timeline_action_url;


    public List<Country> getCountryList() {
        return countryList;
    }

    public String getHelp_description() {
        return help_description;
    }

    public String getHelp_intro_text() {
        return help_intro_text;
    }

    public String getHelp_intro_thumb() {
        return help_intro_thumb;
    }

    public String getHelp_intro_thumb_dark() {
        return help_intro_thumb_dark;
    }

    public String getMe_option_check_sttus() {
        return me_option_check_sttus;
    }

    public String getMe_option_check_text() {
        return me_option_check_text;
    }

    public String getOver_time_text() {
        return over_time_text;
    }

    public String getShare_friend_action_url() {
        return share_friend_action_url;
    }

    public String getShare_timeline_action_url() {
        return share_timeline_action_url;
    }


    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    public void setHelp_description(String help_description) {
        this.help_description = help_description;
    }

    public void setHelp_intro_text(String help_intro_text) {
        this.help_intro_text = help_intro_text;
    }

    public void setHelp_intro_thumb(String help_intro_thumb) {
        this.help_intro_thumb = help_intro_thumb;
    }

    public void setHelp_intro_thumb_dark(String help_intro_thumb_dark) {
        this.help_intro_thumb_dark = help_intro_thumb_dark;
    }

    public void setMe_option_check_sttus(String me_option_check_sttus) {
        this.me_option_check_sttus = me_option_check_sttus;
    }

    public void setMe_option_check_text(String me_option_check_text) {
        this.me_option_check_text = me_option_check_text;
    }

    public void setOver_time_text(String over_time_text) {
        this.over_time_text = over_time_text;
    }

    public void setShare_friend_action_url(String share_friend_action_url) {
        this.share_friend_action_url = share_friend_action_url;
    }

    public void setShare_timeline_action_url(String share_timeline_action_url) {
        this.share_timeline_action_url = share_timeline_action_url;
    }
}
