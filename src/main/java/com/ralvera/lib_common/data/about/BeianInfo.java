package com.ralvera.lib_common.data.about;

/**
 * ICP filing info shown on the about page; app_id holds the filing number.
 */
public class BeianInfo {
    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
