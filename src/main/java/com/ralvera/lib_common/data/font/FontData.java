/*
 * Extends HomeData, adding one AdsInfo field, elan, to the inherited list and horizontal_ads; elan
 * stays null until setElan stores one.
 */
package com.ralvera.lib_common.data.font;

import com.ralvera.lib_common.data.ads.AdsInfo;
import com.ralvera.lib_common.data.home.HomeData;

/**
 * 字体列表
 */
public class FontData extends HomeData{

    private AdsInfo elan;

    public AdsInfo getElan() {
        return elan;
    }

    public void setElan(AdsInfo elan) {
        this.elan = elan;
    }
}
