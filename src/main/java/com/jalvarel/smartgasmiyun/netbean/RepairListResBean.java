package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

public class RepairListResBean extends DataBean{
    /**
     * The list stays null until set. getList returns this same instance, not a copy.
     */
    private List<RepaireListBean> list;

    public List<RepaireListBean> getList() {
        return list;
    }

    public void setList(List<RepaireListBean> list) {
        this.list = list;
    }
}
