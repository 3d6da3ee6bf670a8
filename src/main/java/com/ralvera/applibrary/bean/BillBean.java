package com.ralvera.applibrary.bean;

/**
 * 账单列表的一项：viewType 为 0 时是账单行，否则是以 key 为标题的分组头
 */
public class BillBean {

    private int viewType;
    private String key;
    private String day;
    private String inputtime;
    private String price;
    private String purpose;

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
}
