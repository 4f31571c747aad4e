/*
 * Runtime permission requests through a builder. request() checks each permission and calls
 * onGranted at once when none is missing. Otherwise it files the callback in a static table under
 * a fresh request code before asking the system. The static onRequestPermissionsResult, which the
 * activity forwards to, looks the callback up by code and removes it. It then reports onDenied if
 * any grant failed, else onGranted.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求: with(activity).permissions(...).result(...).request(); the activity passes
 * onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class PermissionReq {

    /**
     * Shared by all instances; each request that reaches the system takes the next value, e.g.
     * 0x100 first, then 0x101.
     */
    private static int requestCodeSeed = 0x100;
    private static final SparseArray<PermissionResult> RESULTS = new SparseArray<>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionResult result;

    private PermissionReq(Activity activity) {
        this.activity = activity;
    }

    public static PermissionReq with(Activity activity) {
        return new PermissionReq(activity);
    }

    public PermissionReq permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionReq result(PermissionResult result) {
        this.result = result;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permission list also ends here, so the callback hears onGranted without any
        // system prompt.
        if (missing.isEmpty()) {
            if (result != null) {
                result.onGranted();
            }
            return;
        }
        int requestCode = requestCodeSeed++;
        // A null result is stored too; the later lookup then finds null and returns without
        // calling anything.
        RESULTS.put(requestCode, result);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResult result = RESULTS.get(requestCode);
        // Codes not issued by request(), or already answered, are ignored.
        if (result == null) {
            return;
        }
        RESULTS.remove(requestCode);
        // An empty grantResults array, as when the request is cancelled, passes this loop and ends
        // in onGranted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result.onDenied();
                return;
            }
        }
        result.onGranted();
    }
}
