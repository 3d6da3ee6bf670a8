/*
 * Holds five strings per entry, title, key, check, thumb and value, with plain getters and setters
 * and no defaults.
 */
package com.ralvera.lib_common.data.reward;

public class RewardItemData {
    private String title;
    private String key;
    /**
     * check is a string, so a selected state has to be tested by comparing text, not as a boolean.
     */
    private String check;
    private String thumb;
    private String value;

    public String getCheck() {
        return check;
    }

    public String getKey() {
        return key;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
