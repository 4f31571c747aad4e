/*
 * Looks up the row's tv_area text view and stores it in the holder's tvChangeName. unbind clears
 * that field and the holder reference, and throws if the bindings were already cleared. The class
 * name joins the outer and nested class names with $, matching the holder's binary name.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class ChangeAreaAdapter$ChangeAreaViewHolder_ViewBinding implements Unbinder {
  private ChangeAreaAdapter.ChangeAreaViewHolder target;

  @UiThread
  public ChangeAreaAdapter$ChangeAreaViewHolder_ViewBinding(ChangeAreaAdapter.ChangeAreaViewHolder target,
      View source) {
    this.target = target;

    target.tvChangeName = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvChangeName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangeAreaAdapter.ChangeAreaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeName = null;
  }
}
