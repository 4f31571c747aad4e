package com.jalvarel.smartgasmiyun.netbean;

/**
 * Answer of the install lookup. No screen reads it yet, so it has no fields.
 */
public class InstallDeviceResBean extends DataBean {
}
