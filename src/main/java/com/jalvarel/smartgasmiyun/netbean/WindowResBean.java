/*
 * Plain holder for three device counts: alarm, total and offline.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class WindowResBean {

    public int alarmCount;
    public int allCount;
    public int offLineCount;

}
