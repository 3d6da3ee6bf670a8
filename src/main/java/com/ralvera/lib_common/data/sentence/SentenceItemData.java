/*
 * Holds seven strings for one entry: list_type, text, short_title, id, en_coder, date and system.
 * The accessors only read and write their field, so nothing is parsed, trimmed or defaulted, and
 * an unset field returns null.
 */
package com.ralvera.lib_common.data.sentence;

public class SentenceItemData {
    private String list_type;
    private String text;
    private String short_title;
    private String id;
    private String en_coder;
    /**
     * date is kept as raw text; ordering or formatting by date needs the caller to parse it first.
     */
    private String date;
    private String system;

    public String getDate() {
        return date;
    }

    public String getEn_coder() {
        return en_coder;
    }

    public String getId() {
        return id;
    }

    public String getList_type() {
        return list_type;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getSystem() {
        return system;
    }

    public String getText() {
        return text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEn_coder(String en_coder) {
        this.en_coder = en_coder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setText(String text) {
        this.text = text;
    }
}
