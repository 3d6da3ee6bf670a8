/*
 * One forecast time point, held as time, temperature and type strings. Unlike the other weather
 * classes it has no @SerializedName, so Gson maps JSON keys that match the field names as spelled.
 * It is Parcelable so that WeatherData can write and rebuild its timeList.
 */
package com.ralvera.lib_common.data.widget_beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherTimeData implements Parcelable {
    public String getCel() {
        return cel;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setCel(String cel) {
        this.cel = cel;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String time;
    private String cel;
    private String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(cel);
        dest.writeString(type);
    }

    protected WeatherTimeData(Parcel in) {
        time = in.readString();
        cel = in.readString();
        type = in.readString();
    }

    /**
     * WeatherData passes this creator to createTypedArrayList to rebuild timeList.
     */
    public static final Creator<WeatherTimeData> CREATOR = new Creator<WeatherTimeData>() {
        @Override
        public WeatherTimeData createFromParcel(Parcel in) {
            return new WeatherTimeData(in);
        }

        @Override
        public WeatherTimeData[] newArray(int size) {
            return new WeatherTimeData[size];
        }
    };
}
