/*
 * Groups callback interfaces for a dialog's positive and negative clicks, each given the clicked
 * View.
 */
package com.jalvarel.smartgasmiyun.widget;

import android.view.View;

public interface DialogClickListeners {
    interface PositiveClickListener {
        void onPositiveClick(View v);
    }

    interface NegativeClickListener {
        void onNegativeClick(View v);
    }
}
