/*
 * Holds one search result as public fields and makes it Parcelable so it can be passed between
 * Android components. writeToParcel flattens seven String fields, and CREATOR rebuilds the object
 * through the protected constructor, which reads them back.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultItemResBean implements Parcelable {

    public String address;
    public String time;
    public String deviceId;
    public Alarm alarm;
    public String prbName;
    public String prbId;
    public String deviceLat;
    public String deviceLng;

    /**
     * Reads in exactly the order writeToParcel writes. Every entry is a String, so swapping any
     * two reads would put values into the wrong fields without any error.
     */
    protected SearchResultItemResBean(Parcel in) {
        address = in.readString();
        deviceId = in.readString();
        time = in.readString();
        prbName = in.readString();
        prbId = in.readString();
        deviceLat = in.readString();
        deviceLng = in.readString();
    }

    public static final Creator<SearchResultItemResBean> CREATOR = new Creator<SearchResultItemResBean>() {
        @Override
        public SearchResultItemResBean createFromParcel(Parcel in) {
            return new SearchResultItemResBean(in);
        }

        @Override
        public SearchResultItemResBean[] newArray(int size) {
            return new SearchResultItemResBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(deviceId);
        dest.writeString(time);
        dest.writeString(prbName);
        dest.writeString(prbId);
        dest.writeString(deviceLat);
        dest.writeString(deviceLng);
    }


}
