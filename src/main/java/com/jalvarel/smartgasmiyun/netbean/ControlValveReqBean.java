/*
 * Request holding a user phone and a device id; its only constructor requires both values.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class ControlValveReqBean {
    public String userPhone;
    public String deviceId;

    public ControlValveReqBean(String userPhone, String deviceId) {
        this.userPhone = userPhone;
        this.deviceId = deviceId;
    }
}
