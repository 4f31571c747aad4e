package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

public class AlarmListResBean extends DataBean {
    /**
     * One page of alarm records. Stays null until set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One alarm record. status is the text state (报警中, 已接警, 处理中 or 已解除). The readings
     * are public and shown as they come.
     */
    public static class ListBean {
        private String status;
        private String alarmTime;
        private TypeBean type;

        public String temperature;
        public String mev;
        public String inStress;
        public String outStress;

        public String getStatus() {
            return status;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public TypeBean getType() {
            return type;
        }
    }

    /**
     * Alarm kind, a number such as 1 or 2.
     */
    public static class TypeBean {
        public int key;
    }
}
