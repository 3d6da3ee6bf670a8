/*
 * Base type for parsed HTTP responses. It holds a state, a title and a message, which every
 * response class here inherits alongside its own fields.
 */
package com.ralvera.lib_common.data;

import com.google.gson.annotations.SerializedName;

/**
 * http返回数据基类
 */

public class HttpData {


    private String state;
    private String title;
    /**
     * Gson fills this field from the JSON key dialog_messenge, not from a key named mgs.
     */
    @SerializedName("dialog_messenge")
    private String mgs;

    /**
     * Unlike the state and title getters, this returns null when no message was set.
     */
    public String getMgs() {
        return mgs;
    }

    public String getState() {
        // A missing state reads as an empty string, so callers can compare it without a null
        // check.
        if(state==null)
            return "";
        return state;
    }
    public String getTitle() {
        if(title==null)
            return "";
        return title;
    }
    public void setMgs(String mgs) {
        this.mgs = mgs;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
