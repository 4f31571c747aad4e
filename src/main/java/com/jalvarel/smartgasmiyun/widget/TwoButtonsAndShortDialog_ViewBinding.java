/*
 * Connects a TwoButtonsAndShortDialog to its views. The constructor looks each id up in source,
 * casts the view, stores it in the dialog's field, and routes clicks on both buttons to onButton
 * through debouncing listeners. The two button views are kept so unbind can remove those
 * listeners. unbind may run only once; it nulls the target's fields, so later access to them sees
 * null.
 */
package com.jalvarel.smartgasmiyun.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class TwoButtonsAndShortDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as cleared.
   */
  private TwoButtonsAndShortDialog target;

  private View negativeButtonView;

  private View positiveButtonView;

  @UiThread
  public TwoButtonsAndShortDialog_ViewBinding(TwoButtonsAndShortDialog target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is absent or the
    // view has the wrong type.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    target.mTextMess = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTextMess'", TextView.class);
    View view;
    // Looked up once and then cast, since the same view serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.negativeButton, "field 'mTextNegative' and method 'onButton'");
    target.mTextNegative = Utils.castView(view, R.id.negativeButton, "field 'mTextNegative'", TextView.class);
    negativeButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.positiveButton, "field 'mTextPositive' and method 'onButton'");
    target.mTextPositive = Utils.castView(view, R.id.positiveButton, "field 'mTextPositive'", TextView.class);
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton(p0);
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.dialog_layout, "field 'mLayout'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_status_fail = Utils.findRequiredViewAsType(source, R.id.tv_status_fail, "field 'tv_status_fail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoButtonsAndShortDialog target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextMess = null;
    target.mTextNegative = null;
    target.mTextPositive = null;
    target.mLayout = null;
    target.tv_title = null;
    target.tv_status_fail = null;

    // Removes the click listeners so the button views no longer reference the dialog.
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
  }
}
