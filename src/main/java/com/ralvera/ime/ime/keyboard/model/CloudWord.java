/*
 * Plain mutable data holder for a word with its action value, view count and ads id. The fields
 * are only read and written through the getters and setters.
 */
package com.ralvera.ime.ime.keyboard.model;

public class CloudWord {
    /**
     * Both strings start empty, so their getters return an empty string rather than null until a
     * setter stores something else.
     */
    private String word = "";
    private String action_value = "";


    private int view_count;
    private int ads_id;

    public String getAction_value() {
        return action_value;
    }

    public int getAds_id() {
        return ads_id;
    }

    public int getView_count() {
        return view_count;
    }

    public String getWord() {
        return word;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public void setAds_id(int ads_id) {
        this.ads_id = ads_id;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setWord(String word) {
        this.word = word;
    }


}
