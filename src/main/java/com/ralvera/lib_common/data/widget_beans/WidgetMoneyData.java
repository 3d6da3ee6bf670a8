/*
 * Holds six price strings with getters and setters and no logic, and is the payload type of
 * HttpMoneyData. No @SerializedName is used, so a name-based mapper needs JSON keys matching the
 * field names exactly. Values stay text, so parse them before doing any arithmetic.
 */
package com.ralvera.lib_common.data.widget_beans;

public class WidgetMoneyData {
    private String dollar;

    public String getDollar() {
        return dollar;
    }

    public String getEuro() {
        return euro;
    }

    public String getGold() {
        return gold;
    }

    public String getOil() {
        return oil;
    }

    public String getPound() {
        return pound;
    }

    public String getSilver() {
        return silver;
    }

    public void setDollar(String dollar) {
        this.dollar = dollar;
    }

    public void setEuro(String euro) {
        this.euro = euro;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public void setPound(String pound) {
        this.pound = pound;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }


    private String euro;
    private String gold;
    private String oil;
    private String pound;
    private String silver;
}
