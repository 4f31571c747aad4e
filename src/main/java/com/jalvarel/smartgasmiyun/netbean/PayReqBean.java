/*
 * Builds the body of an order request. Every field is text and is set through its own setter, and
 * none is read back within this class.
 */
package com.jalvarel.smartgasmiyun.netbean;

/**
 * Order request. totalAmount is text, e.g. "0.01". payType is "Alipay" or "WXPay".
 */
public class PayReqBean {
    private String orderBody;
    private String payType;
    private String subJect;
    private String totalAmount;
    private String userId;

    public void setOrderBody(String orderBody) {
        this.orderBody = orderBody;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSubJect(String subJect) {
        this.subJect = subJect;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
