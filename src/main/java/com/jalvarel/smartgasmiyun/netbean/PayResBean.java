package com.jalvarel.smartgasmiyun.netbean;

/**
 * Pay parameters of a created order. For Alipay only paySign is used, as the order string.
 */
public class PayResBean extends DataBean {
    private String partNerId;
    private String prePayId;
    private String nonCestr;
    private String timeStamp;
    private String paySign;

    public String getPartNerId() {
        return partNerId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public String getNonCestr() {
        return nonCestr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
