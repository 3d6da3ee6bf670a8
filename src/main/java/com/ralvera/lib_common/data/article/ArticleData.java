/*
 * Response wrapper for an article list: the common HttpData fields plus a list of ArticleItemData,
 * which stays null if never set.
 */
package com.ralvera.lib_common.data.article;

import com.ralvera.lib_common.data.HttpData;

import java.util.List;

public class ArticleData extends HttpData {
    private List<ArticleItemData> list;

    public List<ArticleItemData> getList() {
        return list;
    }

    public void setList(List<ArticleItemData> list) {
        this.list = list;
    }
}
