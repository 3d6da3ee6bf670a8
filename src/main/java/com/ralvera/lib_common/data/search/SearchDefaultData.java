/*
 * Extends HttpData with two lists: list of HotKeyword and hots of HomeItemData, the same item type
 * that HomeData holds. Either list stays null until its setter runs.
 */
package com.ralvera.lib_common.data.search;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.home.HomeItemData;

import java.util.List;

public class SearchDefaultData extends HttpData {

    private List<HotKeyword> list;
    private List<HomeItemData> hots;

    public List<HomeItemData> getHots() {
        return hots;
    }

    public List<HotKeyword> getList() {
        return list;
    }

    public void setHots(List<HomeItemData> hots) {
        this.hots = hots;
    }

    public void setList(List<HotKeyword> list) {
        this.list = list;
    }
}
