package com.ralvera.ime.widget;

import java.util.regex.Pattern;

public class RegUtils {

    private static final Pattern HTTP_URL = Pattern.compile("^(https?)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * Whether the text is one http or https address.
     */
    public static boolean isHttpUrl(String text) {
        return text != null && HTTP_URL.matcher(text.trim()).matches();
    }
}
