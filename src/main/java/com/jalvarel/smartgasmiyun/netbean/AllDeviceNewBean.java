/*
 * Groups ItemDeviceNewBean entries into alarm, offline and normal lists, alongside project id,
 * name, phone and topic; this class is not Parcelable.
 */
package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

public class AllDeviceNewBean {
    public String topic;
    public String projectName;

    public String projectId;
    public String telephone;

    public List<ItemDeviceNewBean> alarmList;
    public List<ItemDeviceNewBean> offlineList;
    public List<ItemDeviceNewBean> normalList;

}
