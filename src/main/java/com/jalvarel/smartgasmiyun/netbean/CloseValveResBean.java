/*
 * Holds a list of entries, each with a creation time string and an int opType.
 */
package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

public class CloseValveResBean {

    public List<CloseValveItemBean> list;


    public class CloseValveItemBean {

        public String created;
        public int opType;
    }
}
