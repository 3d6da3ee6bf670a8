/*
 * Holds one entry of a bill list as plain text fields that are filled one by one through setters
 * and read back through getters. No value is checked, converted or defaulted, so every field stays
 * null until its setter runs and viewType stays 0, which makes a fresh instance a bill row.
 */
package com.ralvera.applibrary.bean;

/**
 * 账单列表的一项：viewType 为 0 时是账单行，否则是以 key 为标题的分组头
 */
public class BillBean {

    private int viewType;
    private String id;
    private String key;
    private String day;
    /**
     * The entry time as text; it is stored exactly as given, with no date parsing.
     */
    private String inputtime;
    /**
     * The amount as text, so formatting and precision are whatever the source sent.
     */
    private String price;
    private String purpose;
    private String icon;

    public int getViewType() {
        return viewType;
    }

    public String getKey() {
        return key;
    }

    public String getDay() {
        return day;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getPrice() {
        return price;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }
}
