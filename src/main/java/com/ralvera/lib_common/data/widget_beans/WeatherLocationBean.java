/*
 * Holds a latitude and longitude fixed at construction; with no setters, a new position needs a
 * new instance.
 */
package com.ralvera.lib_common.data.widget_beans;

/**
 * Position the weather is asked for.
 */
public class WeatherLocationBean {
    private final double latitude;
    private final double longitude;

    public WeatherLocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
