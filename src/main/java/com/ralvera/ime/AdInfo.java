package com.ralvera.ime;

/**
 * A recommended app: its name, the url of its installer, its download size and its icon's url.
 */
public class AdInfo {
    private final String name;
    private final String url;
    private final String size;
    private final String iconUrl;

    public AdInfo(String name, String url, String size, String iconUrl) {
        this.name = name;
        this.url = url;
        this.size = size;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
