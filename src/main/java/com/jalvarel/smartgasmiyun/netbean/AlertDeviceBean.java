/*
 * Declares an empty public class that has no fields or methods.
 */
package com.jalvarel.smartgasmiyun.netbean;

public class AlertDeviceBean {
}
