/*
 * Binds the activity's list and title views and wires the title icon's click to the activity's
 * no-argument onButtonClick, which finishes it. unbind clears both view fields and the icon's
 * listener. It may run only once, and a second call throws IllegalStateException.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class ChangeAreaActivity_ViewBinding implements Unbinder {
  private ChangeAreaActivity target;

  private View viewTitleIcon;

  @UiThread
  public ChangeAreaActivity_ViewBinding(final ChangeAreaActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The icon has no activity field, so viewTitleIcon is its only reference and is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.im_title, "method 'onButtonClick'");
    viewTitleIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on because the handler takes no arguments.
        target.onButtonClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangeAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_title = null;

    viewTitleIcon.setOnClickListener(null);
    viewTitleIcon = null;
  }
}
