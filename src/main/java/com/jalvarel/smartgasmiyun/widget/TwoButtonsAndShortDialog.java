/*
 * A dialog whose layout comes from getLayoutId and whose views are filled by ButterKnife bindings.
 * Clicks on the two buttons arrive at onButton, which forwards them to whichever positive or
 * negative listener has been set. The remaining methods adjust the bound views: the title text,
 * hiding the buttons, adding or clearing content in mLayout, and showing a download-failure label
 * with its own click handler.
 */
package com.jalvarel.smartgasmiyun.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvarel.smartgasmiyun.R;

@SuppressLint("ParcelCreator")
public class TwoButtonsAndShortDialog extends BaseDialog {
    @BindView(R.id.title)
    TextView mTextTitle;
    @BindView(R.id.message)
    TextView mTextMess;
    @BindView(R.id.negativeButton)
    TextView mTextNegative;
    @BindView(R.id.positiveButton)
    TextView mTextPositive;
    @BindView(R.id.dialog_layout)
    LinearLayout mLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_status_fail)
    TextView tv_status_fail;
    private DialogClickListeners.NegativeClickListener negativeListener;
    private DialogClickListeners.PositiveClickListener positiveListener;
    /**
     * Kept for resolving string resources in setAppUpdateTitle.
     */
    private Context context;
    public TwoButtonsAndShortDialog(Context context) {
        super(context);
        this.context = context;
    }

    @OnClick({ R.id.negativeButton, R.id.positiveButton })
    public void onButton(View view) {
        // Dispatches by view id; a click on a button whose listener is unset does nothing.
        switch (view.getId()) {
            case R.id.negativeButton:
                if (negativeListener != null) {
                    negativeListener.onNegativeClick(view);
                }
                break;
            case R.id.positiveButton:
                if (positiveListener != null) {
                    positiveListener.onPositiveClick(view);
                }
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_two_button_short;
    }

    /**
     * Appends the view after mLayout's existing children and sets the background again on each
     * call.
     */
    public void setCustomView(View view) {
        mLayout.setBackgroundResource(R.drawable.app_tip_bottom);
        mLayout.addView(view);
    }

    /**
     * Removes every child of mLayout, not only the views added by setCustomView.
     */
    public void clearCustomView() {
        mLayout.removeAllViews();
    }

    public void setOnPositiveClickListener(DialogClickListeners.PositiveClickListener listener) {
        positiveListener = listener;
    }

    public void setOnNegativeClickListener(DialogClickListeners.NegativeClickListener listener) {
        negativeListener = listener;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void hideButtons() {
        mTextPositive.setVisibility(View.GONE);
        mTextNegative.setVisibility(View.GONE);
    }

    public void setTitleText(String str) {
        mTextTitle.setText(str);
    }

    public void setAppUpdateTitle(String version) {
        // Skips the update when tv_title is not bound.
        if(null!=tv_title){
            // Formats the version into the app_update_title string resource.
            tv_title.setText(context.getString(R.string.app_update_title,version));
        }
    }

    public void setDownloadFail(View.OnClickListener listener) {
        tv_status_fail.setVisibility(View.VISIBLE);
        tv_status_fail.setOnClickListener(listener);
    }

    public void hideDownloadFail() {
        tv_status_fail.setVisibility(View.GONE);
        // Clearing the listener means the hidden label no longer holds the caller's handler.
        tv_status_fail.setOnClickListener(null);
    }
}
