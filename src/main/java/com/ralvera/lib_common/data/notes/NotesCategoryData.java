package com.ralvera.lib_common.data.notes;

/**
 * A notes category of the signed-in user.
 */
public class NotesCategoryData {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
