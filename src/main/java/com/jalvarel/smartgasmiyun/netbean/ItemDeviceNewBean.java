/*
 * Holds a device entry in the newer list format, with public fields filled directly and
 * coordinates kept as strings. getPosition turns those strings into a map LatLng. The parcel round
 * trip carries deviceId, deviceLat and deviceLng, written and read in that order.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class ItemDeviceNewBean implements Parcelable {

    public String deviceId;
    public String deviceLat;
    public String deviceLng;
    public String address;
    public String installDate;
    public String temperature;
    public String inStress;
    public String outStress;
    public String prbName;
    public String valveStatus;
    public Alarm alarm;
    public String backPic;
    public int pressSensor;
    public int type;
    public String prbId;
    public List<String> alarmType;
    public String position;

    /**
     * Reads the same three strings in the same order that writeToParcel writes them.
     */
    protected ItemDeviceNewBean(Parcel in) {
        deviceId = in.readString();
        deviceLat = in.readString();
        deviceLng = in.readString();
    }

    public static final Creator<ItemDeviceNewBean> CREATOR = new Creator<ItemDeviceNewBean>() {
        @Override
        public ItemDeviceNewBean createFromParcel(Parcel in) {
            return new ItemDeviceNewBean(in);
        }

        @Override
        public ItemDeviceNewBean[] newArray(int size) {
            return new ItemDeviceNewBean[size];
        }
    };

    /**
     * Parses both strings on every call. For deviceLat "39.9" and deviceLng "116.4" it returns
     * LatLng(39.9, 116.4). A null string throws NullPointerException and non-numeric text throws
     * NumberFormatException, so the coordinates must be set first.
     */
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(deviceLat),Double.parseDouble(deviceLng));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceLat);
        dest.writeString(deviceLng);
    }
}
