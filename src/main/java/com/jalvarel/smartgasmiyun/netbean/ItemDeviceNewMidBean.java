/*
 * Wraps an ItemDeviceNewBean together with the map marker built for it, the MarkerOptions used to
 * build it, and a LatLng. The device bean and the LatLng travel through a parcel. The marker and
 * its options are held only in memory on this instance. The public no-argument constructor leaves
 * every field null until the setters or direct assignment fill them.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class ItemDeviceNewMidBean implements Parcelable {
    public ItemDeviceNewBean itemDeviceNewBean;

    /**
     * Marker state is set by callers through the setters and is not part of the parcel.
     */
    private MarkerOptions markerOptions;
    private Marker marker;

    private LatLng latLng;

    public ItemDeviceNewMidBean() {
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Reads the device bean and then the LatLng, matching writeToParcel's order. The class loaders
     * let Parcel find each type's CREATOR, and a null written by writeParcelable reads back as
     * null.
     */
    protected ItemDeviceNewMidBean(Parcel in) {
        itemDeviceNewBean = in.readParcelable(ItemDeviceNewBean.class.getClassLoader());
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<ItemDeviceNewMidBean> CREATOR = new Creator<ItemDeviceNewMidBean>() {
        @Override
        public ItemDeviceNewMidBean createFromParcel(Parcel in) {
            return new ItemDeviceNewMidBean(in);
        }

        @Override
        public ItemDeviceNewMidBean[] newArray(int size) {
            return new ItemDeviceNewMidBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each object's class before its data, which is why the constructor
     * can read them back with readParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(itemDeviceNewBean, flags);
        dest.writeParcelable(latLng, flags);
    }
}
