/*
 * Response wrapper extending HttpData with a WidgetOilData payload in the field data, null until
 * set.
 */
package com.ralvera.lib_common.data.widget_beans;

import com.ralvera.lib_common.data.HttpData;

public class HttpOilMoneyData extends HttpData {
    public WidgetOilData getData() {
        return data;
    }

    public void setData(WidgetOilData data) {
        this.data = data;
    }

    private WidgetOilData data;

}
