package com.jalvarel.smartgasmiyun.netbean;

/**
 * Answer of the registration check: the name of the user already holding the phone number.
 */
public class UserCheckResBean extends DataBean {
    private String user;

    public String getUser() {
        return user;
    }
}
