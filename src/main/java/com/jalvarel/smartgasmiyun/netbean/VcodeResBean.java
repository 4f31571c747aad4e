/*
 * Response bean that adds an indate string, with a getter and setter, to DataBean.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class VcodeResBean extends DataBean {

    private String indate;

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }
}
