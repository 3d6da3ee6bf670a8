package com.ralvera.lib_common.data.app_icon;

/**
 * One selectable launcher icon: the id stored in settings, its title and its image.
 */
public class AppIcon {
    private final String id;
    private final String name;
    private final int iconResourceId;

    public AppIcon(String id, String name, int iconResourceId) {
        this.id = id;
        this.name = name;
        this.iconResourceId = iconResourceId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }
}
