/*
 * Extends HttpData with three parts: a SkinInfo under info, a list of HomeItemData entries and a
 * RewardInfoData under pay. Each starts null, and the setters store the given objects as they are,
 * without copying.
 */
package com.ralvera.lib_common.data.skin_detail;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.data.reward.RewardInfoData;

import java.util.List;

public class SkinDetailData extends HttpData {

    private SkinInfo info;
    private List<HomeItemData> list;
    private RewardInfoData pay;

    public SkinInfo getInfo() {
        return info;
    }

    public List<HomeItemData> getList() {
        return list;
    }

    public RewardInfoData getPay() {
        return pay;
    }

    public void setInfo(SkinInfo info) {
        this.info = info;
    }

    public void setList(List<HomeItemData> list) {
        this.list = list;
    }

    public void setPay(RewardInfoData pay) {
        this.pay = pay;
    }
}
