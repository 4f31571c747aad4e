/*
 * Builds, shows and dismisses the loading dialog used during a version check, with guards so a
 * finishing activity, a null dialog or repeated calls do nothing.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvarel.smartgasmiyun.R;

public class DialogUtil {

    /**
     * 生成一个不可取消的对话框
     */
    public static AlertDialog createProcessDialog(Context context) {
        return createProcessDialog(context, false);
    }

    /**
     * 自定义progressDialog
     */
    public static AlertDialog createProcessDialog(Context context, boolean cancelable) {
        // Inflated with no parent and styled by mAlertDialog; cancelable decides whether the Back
        // key can close it.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.mAlertDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        builder.setView(view);
        builder.setCancelable(cancelable); // 设置是否可取消
        return builder.create();
    }

    //**取消对话框 **/
    public static void dismissLoading(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public static Dialog showDialog(Context context, Dialog dialog) {
        // context must be an Activity or the cast throws; the same dialog comes back whichever
        // branch runs.
        if (!((Activity) context).isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

}
