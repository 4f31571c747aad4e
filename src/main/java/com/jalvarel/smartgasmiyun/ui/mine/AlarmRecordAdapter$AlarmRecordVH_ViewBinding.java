/*
 * ButterKnife binding for AlarmRecordAdapter.AlarmRecordVH, reached through the ButterKnife.bind
 * call in BaseViewHolder. The constructor looks up the row's eight views and assigns them to the
 * holder's package-private fields, which works because both classes share a package. A missing id
 * or a wrong view type makes the lookup fail. unbind nulls the same eight fields.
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

public class AlarmRecordAdapter$AlarmRecordVH_ViewBinding implements Unbinder {

    private AlarmRecordAdapter.AlarmRecordVH target;

    @UiThread
    public AlarmRecordAdapter$AlarmRecordVH_ViewBinding(AlarmRecordAdapter.AlarmRecordVH target, View source) {
        this.target = target;
        target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tvAlarmTime'", TextView.class);
        target.tv_pro_name = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tv_pro_name'", TextView.class);
        target.tv_enter_pressure = Utils.findRequiredViewAsType(source, R.id.tv_enter_pressure, "field 'tv_enter_pressure'", TextView.class);
        target.tv_exit_pressure = Utils.findRequiredViewAsType(source, R.id.tv_exit_pressure, "field 'tv_exit_pressure'", TextView.class);
        target.tv_temperature_mev = Utils.findRequiredViewAsType(source, R.id.tv_temperature_mev, "field 'tv_temperature_mev'", TextView.class);
        target.tv_mev = Utils.findRequiredViewAsType(source, R.id.tv_mev, "field 'tv_mev'", TextView.class);
        target.alert_status = Utils.findRequiredViewAsType(source, R.id.alert_status, "field 'alert_status'", ImageView.class);
        target.tv_alert_status = Utils.findRequiredViewAsType(source, R.id.tv_alert_status, "field 'tv_alert_status'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmRecordAdapter.AlarmRecordVH target = this.target;
        // target is cleared after the first call, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvAlarmTime = null;
        target.tv_pro_name = null;
        target.tv_enter_pressure = null;
        target.tv_exit_pressure = null;
        target.tv_temperature_mev = null;
        target.tv_mev = null;
        target.alert_status = null;
        target.tv_alert_status = null;
    }
}
