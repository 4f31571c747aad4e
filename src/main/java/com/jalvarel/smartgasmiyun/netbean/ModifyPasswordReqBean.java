package com.jalvarel.smartgasmiyun.netbean;

/**
 * Request body of the password change. Nothing in the app fills it yet, so it has no fields.
 */
public class ModifyPasswordReqBean {
}
