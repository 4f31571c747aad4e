/*
 * Generic RecyclerView adapter base that keeps its rows in an internal list, while subclasses
 * supply the view holders and the binding. setItems replaces the whole list and appendItems adds
 * to its end. Both treat a null argument as an empty list and redraw the whole view with
 * notifyDataSetChanged.
 */
package com.jalvarel.smartgasmiyun.ui.main.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 基础适配器类
 * 泛型 BaseZTJWRecyclerViewAdapter<T, K>
 * T : 数据bean
 * K : ViewHolder
 */
@SuppressWarnings("unchecked")
public abstract class BaseZTJWRecyclerViewAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null within this class: it starts empty, and setItems only ever replaces it with a new
     * list.
     */
    protected List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> itemClickListener;

    private BaseZTJWRecyclerViewAdapter() {
    }

    public BaseZTJWRecyclerViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setItems(List<T> items) {

        List<T> adaptItems = items == null ? new ArrayList<>(0) : items;

        this.items.clear();
        // Copies the caller's list, so later edits to that list do not change the rows shown.
        this.items = new ArrayList<>(adaptItems);

        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {

        List<T> adaptItems = items == null ? new ArrayList<>(0) : items;

        this.items.addAll(adaptItems);

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
