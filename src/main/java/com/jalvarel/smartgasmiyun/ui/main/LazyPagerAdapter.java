/*
 * Base pager adapter that keeps a position-keyed cache of items that are created but not yet
 * shown. It records as the primary item whatever obtainItem returns for the selected position.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract  class LazyPagerAdapter<T> extends PagerAdapter {
	protected SparseArray<T> items = new SparseArray();
	private T primaryItem;

	protected abstract T createItem(ViewGroup container, int position);

	/**
	 * True while a lazily created item for this position is waiting in the cache.
	 */
	public boolean hasCachedItem(int position) {
		return this.items.get(position) != null;
	}

	public T getPrimaryItem() {
		return this.primaryItem;
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		this.primaryItem = obtainItem(container, position);
	}

	protected abstract T obtainItem(ViewGroup container, int position);
}
