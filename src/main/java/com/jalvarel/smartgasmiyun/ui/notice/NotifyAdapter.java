/*
 * Shows notices in a list, one row per ListBean in the base adapter's items. onCreateViewHolder
 * inflates item_notice1 into a NoticeVH, and onBindViewHolder fills it with title, content and
 * notice time. If the base class holds an item click listener, a tap on the row calls it with the
 * row view, the position and that row's bean.
 */
package com.jalvarel.smartgasmiyun.ui.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.NoticeListResBean;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseViewHolder;
import com.jalvarel.smartgasmiyun.ui.main.base.BaseZTJWRecyclerViewAdapter;

public class NotifyAdapter extends BaseZTJWRecyclerViewAdapter{

    public NotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NoticeVH)holder,position);
    }

    public NoticeVH inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice1,parent,false);
        return new NoticeVH(view);
    }

    public void bindItem(@NonNull NoticeVH holder, int position){
        // Items must be NoticeListResBean.ListBean, or this cast throws. The bean is final so the
        // click handler below can capture it.
        final NoticeListResBean.ListBean bean = (NoticeListResBean.ListBean) items.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getContent());
        holder.tvDate.setText(bean.getNoticeTime());
        // With no listener set, rows get no click handler at all.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and bean are the values captured when this row was bound.
                    itemClickListener.onItemClick(holder.itemView,position,bean);
                }
            });
        }
    }

    public class NoticeVH extends BaseViewHolder{

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_date)
        TextView tvDate;

        public NoticeVH(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
