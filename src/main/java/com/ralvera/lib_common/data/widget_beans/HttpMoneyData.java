/*
 * Response wrapper extending HttpData with a single WidgetMoneyData payload in the field data,
 * null until set.
 */
package com.ralvera.lib_common.data.widget_beans;

import com.ralvera.lib_common.data.HttpData;

public class HttpMoneyData extends HttpData {
    private WidgetMoneyData data;

    public WidgetMoneyData getData() {
        return data;
    }

    public void setData(WidgetMoneyData data) {
        this.data = data;
    }
}
