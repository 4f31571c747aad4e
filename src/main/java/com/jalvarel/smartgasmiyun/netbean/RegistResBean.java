package com.jalvarel.smartgasmiyun.netbean;

/**
 * Registration answer. Only the response code is read, so no fields are kept.
 */
public class RegistResBean extends DataBean {
}
