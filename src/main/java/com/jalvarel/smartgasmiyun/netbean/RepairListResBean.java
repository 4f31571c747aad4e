/*
 * Wraps a list of RepairRecordBean entries. getList returns the stored list itself, or null if it
 * was never set.
 */
package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

public class RepairListResBean extends DataBean{
    private List<RepairRecordBean> list;

    public List<RepairRecordBean> getList() {
        return list;
    }

    public void setList(List<RepairRecordBean> list) {
        this.list = list;
    }
}
