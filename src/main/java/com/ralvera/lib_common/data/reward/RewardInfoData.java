/*
 * Holds a list of RewardItemData entries and a count kept as a string; count is not derived from
 * the list, so the two can disagree.
 */
package com.ralvera.lib_common.data.reward;

import java.util.List;

public class RewardInfoData {

    private List<RewardItemData> price_list;
    private String count;

    public String getCount() {
        return count;
    }

    public List<RewardItemData> getPrice_list() {
        return price_list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPrice_list(List<RewardItemData> price_list) {
        this.price_list = price_list;
    }

}
