/*
 * Row holder base that binds each subclass's @BindView fields to the row view inside its
 * constructor, so those fields are ready once construction returns.
 */
package com.jalvarel.smartgasmiyun.ui.main.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Des : 基础ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
