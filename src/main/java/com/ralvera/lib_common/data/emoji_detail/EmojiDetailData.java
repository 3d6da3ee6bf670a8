/*
 * Response for an emoji detail. It combines the common HttpData fields with three payloads: an
 * EmojiInfo record, a list of HomeItemData entries, and a RewardInfoData object under pay.
 */
package com.ralvera.lib_common.data.emoji_detail;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.data.reward.RewardInfoData;

import java.util.List;

public class EmojiDetailData extends HttpData {

    private EmojiInfo info;
    /**
     * No defaults are set, so any of the three payloads reads as null when absent.
     */
    private List<HomeItemData> list;
    private RewardInfoData pay;

    public EmojiInfo getInfo() {
        return info;
    }

    public List<HomeItemData> getList() {
        return list;
    }

    public RewardInfoData getPay() {
        return pay;
    }

    public void setInfo(EmojiInfo info) {
        this.info = info;
    }

    public void setList(List<HomeItemData> list) {
        this.list = list;
    }

    public void setPay(RewardInfoData pay) {
        this.pay = pay;
    }
}
