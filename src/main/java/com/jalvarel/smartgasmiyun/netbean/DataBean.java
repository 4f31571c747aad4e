package com.jalvarel.smartgasmiyun.netbean;

/**
 * <p>@desc:Json基类
 */
public class DataBean {
}
