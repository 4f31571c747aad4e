/*
 * Fills the four text fields of a ChargeRecordAdapter row holder from the row's view and clears
 * them again on unbind. Every lookup is required, so a row layout that lacks any of the four ids
 * fails at construction with an exception naming the field. A second unbind throws.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvarel.smartgasmiyun.R;

public class ChargeRecordAdapter$ChargeRecordVH_ViewBinding implements Unbinder {
    private ChargeRecordAdapter.ChargeRecordVH target;

    @UiThread
    public ChargeRecordAdapter$ChargeRecordVH_ViewBinding(ChargeRecordAdapter.ChargeRecordVH target, View source) {
        this.target = target;

        target.rechargeHistoryItemStatus = Utils.findRequiredViewAsType(source, R.id.recharge_history_item_status, "field 'rechargeHistoryItemStatus'", TextView.class);
        target.rechargeHistoryItemTimestamp = Utils.findRequiredViewAsType(source, R.id.recharge_history_item_timestamp, "field 'rechargeHistoryItemTimestamp'", TextView.class);
        target.rechargeHistoryItemPayAmount = Utils.findRequiredViewAsType(source, R.id.recharge_history_item_pay_amount, "field 'rechargeHistoryItemPayAmount'", TextView.class);
        target.rechargeHistoryItemPayApproach = Utils.findRequiredViewAsType(source, R.id.recharge_history_item_pay_approach, "field 'rechargeHistoryItemPayApproach'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeRecordAdapter.ChargeRecordVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields are cleared, so a repeat call hits the guard above
        // rather than clearing a holder that was already released.
        this.target = null;

        target.rechargeHistoryItemStatus = null;
        target.rechargeHistoryItemTimestamp = null;
        target.rechargeHistoryItemPayAmount = null;
        target.rechargeHistoryItemPayApproach = null;
    }
}
