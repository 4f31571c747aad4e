/*
 * Binds the two text views of a list row holder and releases them again. The constructor looks up
 * each required view by id in source and stores it on the target, and unbind clears both fields.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class AllDevicesMarkerFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllDevicesMarkerFragment.MyAdapter.ViewHolder target;

  @UiThread
  public AllDevicesMarkerFragment$MyAdapter$ViewHolder_ViewBinding(
      AllDevicesMarkerFragment.MyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_num_item = Utils.findRequiredViewAsType(source, R.id.tv_num_item, "field 'tv_num_item'", TextView.class);
    target.tv_device_id_item = Utils.findRequiredViewAsType(source, R.id.tv_device_id_item, "field 'tv_device_id_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDevicesMarkerFragment.MyAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_num_item = null;
    target.tv_device_id_item = null;
  }
}
