package com.jalvarel.smartgasmiyun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvarel.smartgasmiyun.R;

/**
 * Asks the user to confirm an action: a message with a cancel and a confirm button. The dialog
 * does not dismiss itself; the listeners decide (the callers dismiss it through DialogUtil).
 */
public class ConfirmDialog extends Dialog {

    private TextView tvContent;
    private TextView tvPositive;
    private TextView tvNegative;

    public ConfirmDialog(Context context) {
        super(context, R.style.mAlertDialog);
        setContentView(R.layout.dialog_confirm);
        tvContent = findViewById(R.id.tv_confirm_content);
        tvPositive = findViewById(R.id.tv_confirm_positive);
        tvNegative = findViewById(R.id.tv_confirm_negative);
    }

    public void setContentText(String text) {
        tvContent.setText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        tvPositive.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        tvNegative.setOnClickListener(listener);
    }
}
