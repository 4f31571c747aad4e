/*
 * Holds app version data: version text, an int code, forceUpdate as an int, package and init URLs,
 * and release notes.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class AppVersionBean {

    public String apiVersion;
    public int code;
    public String description;
    public int forceUpdate;
    public String initUrl;
    public String packageUrl;
    public String releaseNote;
    public String updatetime;
    public String version;
}
