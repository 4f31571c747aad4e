/*
 * Holds one device's record: location text, coordinates as strings, pressure and temperature
 * readings, valve status, an Alarm, and lists of gas readings and probes. The accessors only read
 * or replace fields and do no parsing or checks. The Parcelable part lets the record pass between
 * Android components. writeToParcel writes nineteen strings and then three ints, and the protected
 * constructor reads them back in the same order. The nested GasBean and ProbeBean are plain
 * holders used by the gas and probe lists.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemDeviceBean implements Parcelable {

    private String deviceId;

    private String description;

    private String address;

    private String province;
    private String city;
    private String area;
    private String buildName;

    private String installDate;

    /**
     * lastTime and alarmDate are public and also have getters and setters, so both routes read and
     * write the same field.
     */
    public String lastTime;

    public String alarmDate;

    /**
     * Latitude is kept as text, and getLat returns it unchanged, so any numeric use must parse it
     * first.
     */
    private String lat;

    /**
     * Longitude is stored as text for the same reason as lat.
     */
    private String lng;

    private String inStress;
    private String outStress;
    private String prbName;

    private String prbId;


    private String temperature;

    public String valveStatus;
    public String backPic;

    /**
     * These ints are 0 until set, because Java gives int fields that default.
     */
    public int pressSensor;
    public int type;
    public int product_id;
    private Alarm alarm;

    /**
     * getGas and getProbe return these same list objects, so changes made through them change this
     * bean.
     */
    public List<GasBean> gas;

    public List<ProbeBean> probe;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getInStress() {
        return inStress;
    }

    public void setInStress(String inStress) {
        this.inStress = inStress;
    }

    public String getOutStress() {
        return outStress;
    }

    public void setOutStress(String outStress) {
        this.outStress = outStress;
    }

    public String getPrbName() {
        return prbName;
    }

    public void setPrbName(String prbName) {
        this.prbName = prbName;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(String alarmDate) {
        this.alarmDate = alarmDate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public String getPrbId() {
        return prbId;
    }

    public void setPrbId(String prbId) {
        this.prbId = prbId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public List<GasBean> getGas() {
        return gas;
    }

    public void setGas(List<GasBean> gas) {
        this.gas = gas;
    }

    public List<ProbeBean> getProbe() {
        return probe;
    }

    public void setProbe(List<ProbeBean> probe) {
        this.probe = probe;
    }

    /**
     * A static nested class, so it can be created without an ItemDeviceBean instance; all three of
     * its values are strings.
     */
    public static class ProbeBean {

        private String address;
        private String probeNum;
        private String routeId;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProbeNum() {
            return probeNum;
        }

        public void setProbeNum(String probeNum) {
            this.probeNum = probeNum;
        }

        public String getRouteId() {
            return routeId;
        }

        public void setRouteId(String routeId) {
            this.routeId = routeId;
        }
    }

    /**
     * A static nested holder for one gas reading. value stays a string, so callers parse it when
     * they need a number, and unit is kept separate from it.
     */
    public static class GasBean {

        private String label;
        private String value;
        private String unit;
        private String gasName;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getGasName() {
            return gasName;
        }

        public void setGasName(String gasName) {
            this.gasName = gasName;
        }
    }


    /**
     * Rebuilds a bean from a parcel written by writeToParcel. Each read takes the next value in
     * the parcel, so this sequence must match the write sequence field for field, or values land
     * in the wrong fields. readString gives null where a null was written.
     */
    protected ItemDeviceBean(Parcel in) {
        deviceId = in.readString();
        description = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        buildName = in.readString();
        installDate = in.readString();
        lastTime = in.readString();
        alarmDate = in.readString();
        lat = in.readString();
        lng = in.readString();
        inStress = in.readString();
        outStress = in.readString();
        prbName = in.readString();
        prbId = in.readString();
        temperature = in.readString();
        valveStatus = in.readString();
        backPic = in.readString();
        // The three ints come after all nineteen strings, mirroring writeToParcel.
        pressSensor = in.readInt();
        type = in.readInt();
        product_id = in.readInt();
    }

    /**
     * Required by Parcelable. Android uses this static CREATOR to rebuild instances and typed
     * lists, as AllDeviceBean does with createTypedArrayList.
     */
    public static final Creator<ItemDeviceBean> CREATOR = new Creator<ItemDeviceBean>() {
        @Override
        public ItemDeviceBean createFromParcel(Parcel in) {
            return new ItemDeviceBean(in);
        }

        @Override
        public ItemDeviceBean[] newArray(int size) {
            return new ItemDeviceBean[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the protected constructor. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(buildName);
        dest.writeString(installDate);
        dest.writeString(lastTime);
        dest.writeString(alarmDate);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(inStress);
        dest.writeString(outStress);
        dest.writeString(prbName);
        dest.writeString(prbId);
        dest.writeString(temperature);
        dest.writeString(valveStatus);
        dest.writeString(backPic);
        dest.writeInt(pressSensor);
        dest.writeInt(type);
        dest.writeInt(product_id);
    }
}
