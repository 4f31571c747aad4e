package com.jalvarel.smartgasmiyun.netbean;

/**
 * Registration request. deviceno may stay null when the screen was opened without a device.
 */
public class RegistReqBean {
    private String deviceno;
    private String phoneNumber;
    private String name;
    private String password;
    private String vcode;

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
