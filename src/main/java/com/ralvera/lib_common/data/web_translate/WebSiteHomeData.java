/*
 * HTTP response payload holding a list of WebSite entries plus two global string values, with
 * plain getters and setters.
 */
package com.ralvera.lib_common.data.web_translate;

import com.ralvera.lib_common.data.HttpData;

import java.util.List;

public class WebSiteHomeData extends HttpData {
    private String global_css;
    private List<WebSite> list;

    public String getGlobal_css() {
        return global_css;
    }

    public String getGlobal_ug() {
        return global_ug;
    }

    /**
     * Declared after its getter but otherwise an ordinary field, read by getGlobal_ug and written
     * by setGlobal_ug.
     */
    private String global_ug;

    public List<WebSite> getList() {
        return list;
    }

    public void setGlobal_css(String global_css) {
        this.global_css = global_css;
    }

    public void setGlobal_ug(String global_ug) {
        this.global_ug = global_ug;
    }

    public void setList(List<WebSite> list) {
        this.list = list;
    }
}
