package com.jalvarel.smartgasmiyun.netbean;

/**
 * Login request. clientId is public while the other fields use setters.
 */
public class LoginReqBean {
    private String phoneNumber;
    private String password;
    public String clientId;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
