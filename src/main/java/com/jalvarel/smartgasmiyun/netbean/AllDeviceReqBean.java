/*
 * Request body fields: a user phone, a project id and a list type.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class AllDeviceReqBean {
    public String userPhone;
    public String projectId;
    public String listType;
}
