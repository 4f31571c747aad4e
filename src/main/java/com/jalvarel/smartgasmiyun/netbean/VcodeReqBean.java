package com.jalvarel.smartgasmiyun.netbean;

/**
 * Asks for a verification code for one phone number.
 */
public class VcodeReqBean {
    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
