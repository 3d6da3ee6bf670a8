package com.ralvera.lib_common.data.web_translate;

/**
 * A website shortcut of the web translate page. None of these fields has a default, so each
 * getter may return null.
 */
public class WebSite {
    private String id;
    private String title;
    private String url;
    /**
     * Address of the site's icon image shown on its tile.
     */
    private String icon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
