/*
 * Turns each widget event into one info line under the "WidgetEvent" log tag.
 */
package helper;

import logging.Logger;

/**
 * 桌面小部件的展示事件上报：每次小部件刷新时以事件名（如 "DollarGold"、"OilPrice"）记一笔。
 * 本版本未接入统计 SDK，事件写入应用日志。
 */
public final class WidgetEventReporter {

    private WidgetEventReporter() {
    }

    public static void report(String event) {
        // String concatenation keeps a null event, logging it as "widget_show:null".
        Logger.tag("WidgetEvent").info("widget_show:" + event);
    }
}
