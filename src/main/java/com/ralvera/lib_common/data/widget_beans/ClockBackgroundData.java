package com.ralvera.lib_common.data.widget_beans;

import com.google.gson.annotations.SerializedName;

/**
 * Background images of the clock widgets, one per widget size.
 */
public class ClockBackgroundData {
    @SerializedName("image_small")
    private String imageSmall;
    @SerializedName("image_medium")
    private String imageMedium;

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageMedium() {
        return imageMedium;
    }
}
