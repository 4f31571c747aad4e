/*
 * Fills the seven view fields of a RepairRecordAdapter row holder from the row's view and sets
 * them back to null on unbind. The lookups are required, so a row layout that lacks any of the ids
 * throws at construction with a message naming the field. Clearing target before the fields makes
 * a second unbind throw instead of running twice.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class RepairRecordAdapter$RepairRecordVH_ViewBinding implements Unbinder {
    private RepairRecordAdapter.RepairRecordVH target;

    @UiThread
    public RepairRecordAdapter$RepairRecordVH_ViewBinding(RepairRecordAdapter.RepairRecordVH target, View source) {
        this.target = target;

        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
        target.tv_name_phone = Utils.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'tv_name_phone'", TextView.class);
        target.tv_way = Utils.findRequiredViewAsType(source, R.id.tv_way, "field 'tv_way'", TextView.class);
        target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        // alert_status is the only ImageView here; the lookup with ImageView.class fails if the
        // layout places a view of another type under that id.
        target.alert_status = Utils.findRequiredViewAsType(source, R.id.alert_status, "field 'alert_status'", ImageView.class);
        target.tv_alert_status = Utils.findRequiredViewAsType(source, R.id.tv_alert_status, "field 'tv_alert_status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepairRecordAdapter.RepairRecordVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_reason = null;
        target.tv_name_phone = null;
        target.tv_way = null;
        target.tv_duration = null;
        target.tv_time = null;
        target.alert_status = null;
        target.tv_alert_status = null;
    }
}
