package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

public class RepairTypeResBean extends DataBean {
    /**
     * Stays null until set. The tags are built in list order.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One repair type. val is sent back in the report, remark is the label shown on the tag.
     */
    public static class ListBean {
        private String val;
        private String remark;

        public String getVal() {
            return val;
        }

        public String getRemark() {
            return remark;
        }
    }
}
