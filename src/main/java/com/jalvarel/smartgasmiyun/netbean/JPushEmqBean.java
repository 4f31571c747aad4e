/*
 * Holds one pushed message: device and project ids, type, title, content, status, an id, and a
 * long time.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class JPushEmqBean {
    public String deviceId;

    public String type;
    public String title;
    public String content;
    public String status;
    public long time;
    public String id;

    public String projectId;
}
