/*
 * Carries a place's weather as current, minimum and maximum temperature strings, a type, a list of
 * days and a list of time points. Gson maps the JSON keys to the camelCase fields through
 * @SerializedName. Parcelable lets an instance be written into an Android Parcel and rebuilt:
 * writeToParcel writes the five strings and then the two lists, and the Parcel constructor reads
 * them back in that same order, rebuilding list elements through the CREATORs of WeatherDayData
 * and WeatherTimeData.
 */
package com.ralvera.lib_common.data.widget_beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherData implements Parcelable {
    public String getCityName() {
        return cityName;
    }

    public List<WeatherDayData> getDayList() {
        return dayList;
    }

    public List<WeatherTimeData> getTimeList() {
        return timeList;
    }

    public String getTodayCel() {
        return todayCel;
    }

    public String getTodayMaxCel() {
        return todayMaxCel;
    }

    public String getTodayMinCel() {
        return todayMinCel;
    }

    public String getType() {
        return type;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDayList(List<WeatherDayData> dayList) {
        this.dayList = dayList;
    }

    public void setTimeList(List<WeatherTimeData> timeList) {
        this.timeList = timeList;
    }

    public void setTodayCel(String todayCel) {
        this.todayCel = todayCel;
    }

    public void setTodayMaxCel(String todayMaxCel) {
        this.todayMaxCel = todayMaxCel;
    }

    public void setTodayMinCel(String todayMinCel) {
        this.todayMinCel = todayMinCel;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The JSON key city maps to cityName. The other keys are snake_case forms of the field names.
     */
    @SerializedName("city")
    private String cityName;

    @SerializedName("type")
    private String type;
    @SerializedName("today_cel")
    private String todayCel;
    @SerializedName("today_min_cel")
    private String todayMinCel;
    @SerializedName("today_max_cel")
    private String todayMaxCel;
    @SerializedName("day_list")
    private List<WeatherDayData> dayList;
    @SerializedName("time_list")
    private List<WeatherTimeData> timeList;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(todayCel);
        dest.writeString(todayMinCel);
        dest.writeString(todayMaxCel);
        dest.writeString(type);
        // A null list is written as length -1 and read back as null, so null and empty lists stay
        // distinct after a round trip.
        dest.writeTypedList(dayList);
        dest.writeTypedList(timeList);
    }

    /**
     * Reads strictly in write order. Every value is a string, so a swapped readString would not
     * fail; it would, for example, put todayMinCel's value into todayCel.
     */
    protected WeatherData(Parcel in) {
        cityName = in.readString();
        todayCel = in.readString();
        todayMinCel = in.readString();
        todayMaxCel = in.readString();
        type = in.readString();
        dayList = in.createTypedArrayList(WeatherDayData.CREATOR);
        timeList = in.createTypedArrayList(WeatherTimeData.CREATOR);
    }

    /**
     * Static creator that Android uses to rebuild instances from a Parcel. newArray only allocates
     * an array filled with nulls.
     */
    public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel in) {
            return new WeatherData(in);
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };
}
