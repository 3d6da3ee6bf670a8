package com.ralvera.lib_common.data.notes;

/**
 * One note inside a category; the title may be empty, the content is what gets typed.
 */
public class NotesInfoData {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
