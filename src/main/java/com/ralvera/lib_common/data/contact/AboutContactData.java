package com.ralvera.lib_common.data.contact;

import com.ralvera.lib_common.data.HttpData;

/**
 * Contact page of the about screen: data holds the URL opened in the web view.
 */
public class AboutContactData extends HttpData {
    /**
     * Null when the response has no data object.
     */
    private Contact data;

    public Contact getData() {
        return data;
    }

    public static class Contact {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
