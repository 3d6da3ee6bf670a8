/*
 * One calendar cell, made of a title string and a today marker.
 */
package com.ralvera.lib_common.data.widget_beans;

public class CalendarDayBean {
    private String title;

    /**
     * The constructor routes both values through the setters, so logic added to them also applies
     * at construction. No no-arg constructor is declared.
     */
    public CalendarDayBean(String title, boolean isToday) {
        setTitle(title);
        setToday(isToday);
    }

    public String getTitle() {
        return title;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    private boolean isToday;
}
