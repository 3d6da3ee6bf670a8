/*
 * One entry in ArticleData's list, made of three strings: id, listType and title.
 */
package com.ralvera.lib_common.data.article;

public class ArticleItemData {
    private String id;
    /**
     * listType is camelCase, unlike most field names in these classes, and its accessor names
     * follow that spelling.
     */
    private String listType;
    private String title;

    public String getId() {
        return id;
    }

    public String getListType() {
        return listType;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
