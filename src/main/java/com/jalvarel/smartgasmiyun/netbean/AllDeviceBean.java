/*
 * Holds a project summary. It has device lists split into overall, alarm, offline, normal and
 * recent-alarm groups, the counters offline, totalDevice, todayAlarm and totalAlarm, and project,
 * customer and phone text. It is Parcelable so the summary can pass between Android components.
 * writeToParcel and the protected constructor share one fixed order: five typed lists, then four
 * ints, then four strings.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllDeviceBean implements Parcelable {
    public List<ItemDeviceBean> deviceList;
    public List<ItemDeviceBean> alarmList;
    public List<ItemDeviceBean> offlineList;
    public List<ItemDeviceBean> normalList;
    public List<ItemDeviceBean> alarmRecentList;
    public int offline;
    public int totalDevice;

    public int todayAlarm;
    public int totalAlarm;

    public String projectName;
    public String customerName;
    public String projectId;
    public String telephone;

    /**
     * Each list is rebuilt through ItemDeviceBean.CREATOR, and a list written as null reads back
     * as null, not as an empty list.
     */
    protected AllDeviceBean(Parcel in) {
        deviceList = in.createTypedArrayList(ItemDeviceBean.CREATOR);
        alarmList = in.createTypedArrayList(ItemDeviceBean.CREATOR);
        offlineList = in.createTypedArrayList(ItemDeviceBean.CREATOR);
        normalList = in.createTypedArrayList(ItemDeviceBean.CREATOR);
        alarmRecentList = in.createTypedArrayList(ItemDeviceBean.CREATOR);
        offline = in.readInt();
        totalDevice = in.readInt();
        todayAlarm = in.readInt();
        totalAlarm = in.readInt();
        projectName = in.readString();
        customerName = in.readString();
        projectId = in.readString();
        telephone = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays of this class from a
     * parcel.
     */
    public static final Creator<AllDeviceBean> CREATOR = new Creator<AllDeviceBean>() {
        @Override
        public AllDeviceBean createFromParcel(Parcel in) {
            return new AllDeviceBean(in);
        }

        @Override
        public AllDeviceBean[] newArray(int size) {
            return new AllDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each item's writeToParcel, so ItemDeviceBean sets the layout of
        // each item. Reordering any line here breaks the constructor's reads.
        dest.writeTypedList(deviceList);
        dest.writeTypedList(alarmList);
        dest.writeTypedList(offlineList);
        dest.writeTypedList(normalList);
        dest.writeTypedList(alarmRecentList);
        dest.writeInt(offline);
        dest.writeInt(totalDevice);
        dest.writeInt(todayAlarm);
        dest.writeInt(totalAlarm);
        dest.writeString(projectName);
        dest.writeString(customerName);
        dest.writeString(projectId);
        dest.writeString(telephone);
    }
}
