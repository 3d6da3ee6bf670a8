package com.ralvera.lib_common.data.search;

/**
 * One hot search keyword.
 */
public class HotKeyword {
    private String title;

    public String getTitle() {
        return title;
    }
}
