package com.jalvarel.smartgasmiyun.netbean;

/**
 * Alarm state of a device. key "1" to "5" are alarms, "6" is normal and "7" is offline; val is
 * the text shown for that state.
 */
public class Alarm {

    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
