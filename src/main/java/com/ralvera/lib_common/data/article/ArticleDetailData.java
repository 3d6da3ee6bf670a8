/*
 * Response wrapper holding one ArticleInfo in news_info alongside the inherited state, title and
 * message.
 */
package com.ralvera.lib_common.data.article;

import com.ralvera.lib_common.data.HttpData;

public class ArticleDetailData extends HttpData {
    private ArticleInfo news_info;

    public ArticleInfo getNews_info() {
        return news_info;
    }

    public void setNews_info(ArticleInfo news_info) {
        this.news_info = news_info;
    }
}
