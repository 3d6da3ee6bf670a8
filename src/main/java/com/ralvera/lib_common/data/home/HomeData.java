/*
 * Extends HttpData with a list of HomeItemData entries and one AdsInfo, horizontal_ads; FontData
 * extends this class and inherits both fields.
 */
package com.ralvera.lib_common.data.home;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.ads.AdsInfo;

import java.util.List;

public class HomeData extends HttpData {

    private List<HomeItemData> list;
    private AdsInfo horizontal_ads;

    public AdsInfo getHorizontal_ads() {
        return horizontal_ads;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<HomeItemData> getList() {
        return list;
    }

    public void setHorizontal_ads(AdsInfo horizontal_ads) {
        this.horizontal_ads = horizontal_ads;
    }

    public void setList(List<HomeItemData> list) {
        this.list = list;
    }
    
}
