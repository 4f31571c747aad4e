// Stand-in for Android-PickerView (com.bigkoo.pickerview): only what the app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Shows a picker panel either in a Dialog (dialog mode, or when the context is no Activity) or as
 * a bottom sheet over the activity's content, with a dimmed backdrop.
 */
public class BasePickerView {

    protected final Context context;
    private boolean dialogMode;
    private View panel;
    private Dialog dialog;
    private FrameLayout overlay;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void setPanel(View panel) {
        this.panel = panel;
    }

    protected void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    /**
     * The panel appears here at once and leaves at once, with no animation. The library's picker
     * slides its content in when shown and out when dismissed.
     */
    public void show() {
        if (showing || panel == null) {
            return;
        }
        detach(panel);
        if (dialogMode || !(context instanceof Activity)) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(panel, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    showing = false;
                }
            });
            showing = true;
            dialog.show();
            return;
        }
        ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (root == null) {
            root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.parseColor("#60000000"));
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.setClickable(true);
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (overlay != null) {
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            overlay.removeAllViews();
            overlay = null;
        }
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
