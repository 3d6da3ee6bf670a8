package com.ralvera.lib_common.data.avatar;

/**
 * One avatar offered to the user. check is "1" for the avatar currently in use.
 */
public class AvatarItemData {
    private String id;
    private String thumb;
    private String check;

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCheck() {
        return check;
    }
}
