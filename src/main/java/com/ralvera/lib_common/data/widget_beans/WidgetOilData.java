/*
 * Holds four fuel price strings and is the payload type of HttpOilMoneyData. @SerializedName maps
 * keys such as oil_92 to fields such as oil92.
 */
package com.ralvera.lib_common.data.widget_beans;

import com.google.gson.annotations.SerializedName;

public class WidgetOilData {
    //0号柴油
    @SerializedName("oil_0")
    private String oil0;
    //92号汽油
    @SerializedName("oil_92")
    private String oil92;
    //95号汽油
    @SerializedName("oil_95")
    private String oil95;
    //98号汽油
    @SerializedName("oil_98")
    private String oil98;

    /**
     * Returns the value exactly as received, with no number formatting or parsing.
     */
    public String getOil0() {
        return oil0;
    }

    public String getOil92() {
        return oil92;
    }

    public String getOil95() {
        return oil95;
    }

    public String getOil98() {
        return oil98;
    }

    public void setOil0(String oil0) {
        this.oil0 = oil0;
    }

    public void setOil92(String oil92) {
        this.oil92 = oil92;
    }

    public void setOil95(String oil95) {
        this.oil95 = oil95;
    }

    public void setOil98(String oil98) {
        this.oil98 = oil98;
    }
}
