/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queuing another.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    public static void showToast(final Context context,final String text){
        // A null context, or null or empty text, shows nothing.
        if (context==null||TextUtils.isEmpty(text)){
            return;
        }
        if (toast ==null){
            toast =Toast.makeText(context ,text,Toast.LENGTH_SHORT);
        }else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(text);
        }
        toast.show();
    }
    public static void showToast(Context context,int resId){
        showToast(context,context.getString(resId));
    }


}
