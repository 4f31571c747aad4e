/*
 * Base for dialogs in the mAlertDialog style: the constructor sets the subclass's layout and binds
 * its views with ButterKnife.
 */
package com.jalvarel.smartgasmiyun.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;

import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.R;

/**
 * Dialog base: shows getLayoutId() and binds its views.
 */
public abstract class BaseDialog extends Dialog implements Parcelable {

    public BaseDialog(Context context) {
        super(context, R.style.mAlertDialog);
        // getLayoutId runs inside the super constructor, before subclass fields are set, so it
        // must return a constant.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();
}
