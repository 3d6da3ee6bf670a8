/*
 * One forecast day, held as day, day title, type and minimum and maximum temperature strings.
 * @SerializedName maps snake_case JSON keys to the camelCase fields. Parcelable support lets
 * WeatherData write a list of these days and rebuild it with this class's CREATOR.
 */
package com.ralvera.lib_common.data.widget_beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherDayData implements Parcelable {
    public String getDay() {
        return day;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public String getMaxCel() {
        return maxCel;
    }

    public String getMinCel() {
        return minCel;
    }

    public String getType() {
        return type;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    public void setMaxCel(String maxCel) {
        this.maxCel = maxCel;
    }

    public void setMinCel(String minCel) {
        this.minCel = minCel;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SerializedName("day")
    private String day;

    //日期描述
    @SerializedName("day_title")
    private String dayTitle;
    @SerializedName("type")
    private String type;
    @SerializedName("min_cel")
    private String minCel;
    @SerializedName("max_cel")
    private String maxCel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(dayTitle);
        dest.writeString(minCel);
        dest.writeString(maxCel);
        dest.writeString(type);
    }

    /**
     * All fields are strings, so a mismatched read order would not throw. It would silently swap
     * values, such as the minimum and maximum temperatures.
     */
    protected WeatherDayData(Parcel in) {
        day = in.readString();
        dayTitle = in.readString();
        minCel = in.readString();
        maxCel = in.readString();
        type = in.readString();
    }

    /**
     * WeatherData passes this creator to createTypedArrayList to rebuild each element of dayList.
     */
    public static final Creator<WeatherDayData> CREATOR = new Creator<WeatherDayData>() {
        @Override
        public WeatherDayData createFromParcel(Parcel in) {
            return new WeatherDayData(in);
        }

        @Override
        public WeatherDayData[] newArray(int size) {
            return new WeatherDayData[size];
        }
    };
}
