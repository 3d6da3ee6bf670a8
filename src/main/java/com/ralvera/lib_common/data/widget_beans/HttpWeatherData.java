package com.ralvera.lib_common.data.widget_beans;

import com.ralvera.lib_common.data.HttpData;

/**
 * Wraps WeatherData in the data field next to HttpData's fields.
 */
public class HttpWeatherData extends HttpData {
    private WeatherData data;

    public WeatherData getData() {
        return data;
    }
}
