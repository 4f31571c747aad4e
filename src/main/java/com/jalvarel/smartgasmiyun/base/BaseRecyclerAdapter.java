/*
 * Base RecyclerView adapter that mixes data rows with three status rows: an empty placeholder, a
 * no-network placeholder and a trailing no-more-data row. Three flags decide which rows exist.
 * getItemCount sizes the list from the flags and getItemViewType gives each position a type.
 * createItemViewHolder then inflates the matching layout or asks the subclass for a body holder.
 * bindViewHolder wires clicks and passes body rows on to bindBodyViewHolder. Status rows report
 * clicks through onItemNetErrorClick, and body rows through onItemClick with the item at that
 * position.
 */
package com.jalvarel.smartgasmiyun.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 列表adapte基类
 * adapter基类，抽取通用功能（比如没有网络，没有数据等状态的处理）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private static String TAG = "BaseRecyclerAdapter";
    /**
     * The values of the four view types only need to be distinct, because they serve as keys
     * between getItemViewType and createItemViewHolder.
     */
    private final int VIEW_TYPE_EMPTY = 101;
    private final int VIEW_TYPE_NONET = 102;
    private final int VIEW_TYPE_BODY = 103;
    private final int VIEW_TYPE_NO_MORE = 104;
    /**
     * When showEmpty or showNoNet is set, the list shrinks to a single placeholder row and the
     * data is ignored. If both are set, showEmpty wins.
     */
    private boolean showEmpty = false;//是否显示空View
    private boolean showNoNet = false;//是否显示无网络View
    private boolean showNoMore = false;//显示已加载完View
    /**
     * Starts empty. The two-argument constructor replaces it with the caller's list, which the
     * adapter then reads directly.
     */
    protected List<T> data = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter() {

    }

    public BaseRecyclerAdapter(List<T> data, OnItemClickListener<T> listener) {
        this.data = data;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a placeholder, matching getItemCount returning 1 in that case.
        if (position == 0) {
            if (showEmpty) {
                return VIEW_TYPE_EMPTY;
            } else if (showNoNet) {
                return VIEW_TYPE_NONET;
            }
        } else {
            // With showNoMore, the extra row sits just past the data. For example, with 3 items
            // getItemCount gives 4 and position 3 gets VIEW_TYPE_NO_MORE.
            if (showNoMore && position == data.size()) {
                return VIEW_TYPE_NO_MORE;
            }
        }
        return VIEW_TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**创建ViewHolder类型
     * 在getViewType中已经返回相应的type，所以在这里分情况处理，不需要单独的传入
     * */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder type----" + viewType);
        BaseViewHolder holder = null;
        // A type outside the four constants leaves holder null.
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent, false);
                holder = new BaseViewHolder(emptyView);
                break;
            case VIEW_TYPE_NONET:
                View netErrorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_net_view, parent, false);
                holder = new BaseViewHolder(netErrorView);
                break;
            case VIEW_TYPE_NO_MORE:
                View noMoreDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data_view, parent, false);
                holder = new BaseViewHolder(noMoreDataView);
                break;
            case VIEW_TYPE_BODY:
                holder = createBodyViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Placeholder states take precedence over showNoMore, so the footer never appears together
        // with a placeholder.
        if (showEmpty || showNoNet) {
            return 1;
        }
        if (showNoMore){
            return data.size() + 1;
        }
        return data.size();
    }

    /**填充ViewHolder数据
     * 处理通用事件（没有网络，没有数据）情况下点击事件
     * */
    public void bindViewHolder(BaseViewHolder holder, final int position) {
        Logger.d(TAG, "onBindViewHolder realPos----" + position);
        // Every bind overwrites the view tag with the position, replacing any tag set elsewhere.
        holder.itemView.setTag(position);
        // Only BodyViewHolder instances are treated as data rows. Every other holder, including
        // the no-more footer, gets the network-error click handler.
        if (holder instanceof BaseRecyclerAdapter.BodyViewHolder) {
            final T item = data.get(position);
            BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
            bodyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The item is looked up when the click happens, using the position
                        // captured at bind time, so it reflects the list contents at that moment.
                        itemClickListener.onItemClick(v, data.get(position));
                    }
                }
            });
            bindBodyViewHolder(bodyViewHolder, position);
        }else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemNetErrorClick(v);
                    }
                }
            });
        }
    }

    /**在外面设置点击事件*/
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    /**创建ViewHolder*/
    public abstract BodyViewHolder createBodyViewHolder(ViewGroup parent, int viewType);

    /**填充ViewHolder*/
    public abstract void bindBodyViewHolder(BodyViewHolder holder, int position);

    /**
     * 定义ViewHolder接口
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as RecyclerView.ViewHolder's own itemView field, which this field
         * hides.
         */
        public View itemView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * body里所用的ViewHolder，需要继承自BaseViewHodler
     */
    public class BodyViewHolder extends BaseViewHolder {
        public BodyViewHolder(View view) {
            super(view);
            // Binds the subclass's annotated view fields to this row's view as soon as the holder
            // is built.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 定义回调接口
     */
    public interface OnItemClickListener<T> {
        //item点击事件
        void onItemClick(View v, T data);
        //没有网络点击
        void onItemNetErrorClick(View v);
    }
}
