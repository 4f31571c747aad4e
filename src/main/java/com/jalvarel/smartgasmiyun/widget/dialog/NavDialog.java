/*
 * A two-button dialog on the dialog_nav layout. The dialog itself handles both clicks, closing
 * first and then calling the positive or negative listener by the clicked view's id. Either
 * listener may be unset, and then that click only closes the dialog. The Parcelable methods write
 * nothing.
 */
package com.jalvarel.smartgasmiyun.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.widget.BaseDialog;
import com.jalvarel.smartgasmiyun.widget.DialogClickListeners;

/**
 * Asks before navigating to a device. Positive goes on with navigation in Baidu Map, negative
 * offers to get the Baidu Map app. Either button closes the dialog first.
 */
@SuppressLint("ParcelCreator")
public class NavDialog extends BaseDialog implements View.OnClickListener {
    private DialogClickListeners.PositiveClickListener positiveListener;
    private DialogClickListeners.NegativeClickListener negativeListener;

    public NavDialog(Context context) {
        super(context);
        // The buttons exist here because the super constructor has already set the layout.
        findViewById(R.id.positiveButton).setOnClickListener(this);
        findViewById(R.id.negativeButton).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_nav;
    }

    public void setOnPositiveClickListener(DialogClickListeners.PositiveClickListener listener) {
        positiveListener = listener;
    }

    public void setOnNegativeClickListener(DialogClickListeners.NegativeClickListener listener) {
        negativeListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Closing before the callback means the dialog is gone even if the listener throws or
        // opens another dialog.
        dismiss();
        if (view.getId() == R.id.positiveButton) {
            if (positiveListener != null) {
                positiveListener.onPositiveClick(view);
            }
        } else if (negativeListener != null) {
            negativeListener.onNegativeClick(view);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
