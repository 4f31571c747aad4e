/*
 * Pager adapter that defers adding fragments which implement LazyFragment. instantiateItem caches
 * such fragments in items by position instead of adding them. restoreItem, reached through
 * obtainItem from LazyViewPager's scroll handling and from setPrimaryItem, later adds a cached
 * fragment under its tag and drops it from the cache. Other fragments are added at once. All add,
 * attach and detach operations go into one shared currentTransaction, which is opened on demand
 * and committed in finishUpdate.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;

	public LazyFragmentPagerAdapter(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	@Override
	public Object obtainItem(ViewGroup container, int position) {
		return restoreItem(container, position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The transaction is shared by every call until finishUpdate commits it and resets the
		// field to null.
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}

		long itemId = getItemId(position);

		String tag = makeFragmentTag(container.getId(), itemId);

		Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
		// A fragment already registered under this tag was detached earlier, so it is re-attached
		// rather than created again.
		if (fragment != null) {
			this.currentTransaction.attach(fragment);
		} else {
			fragment = (Fragment) createItem(container, position);
			// lazy fragments are only cached here and added once they are scrolled into view
			if (fragment instanceof LazyFragment)
				this.items.put(position, fragment);
			else {
				this.currentTransaction.add(container.getId(), fragment, tag);
			}
		}

		// Only the primary page keeps its menu and its user-visible hint turned on.
		if (fragment != getPrimaryItem()) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}

		long itemId = getItemId(position);

		String tag = makeFragmentTag(container.getId(), itemId);

		Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
		// A tagged fragment was added, so it is detached and keeps its state. An untagged one is
		// still only in the cache, so it is simply dropped from it.
		if (fragment != null)
			this.currentTransaction.detach((Fragment) object);
		else
			this.items.remove(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Fragment restoreItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) this.items.get(position);

		if (fragment == null) {
			return null;
		}
		long itemId = getItemId(position);

		String tag = makeFragmentTag(container.getId(), itemId);

		Fragment compareFragment = this.fragmentManager.findFragmentByTag(tag);
		// The fragment is added only once. After the add, the cache entry is removed, so later
		// calls for this position return null here and instantiateItem finds the fragment by its
		// tag.
		if (compareFragment == null) {
			if (this.currentTransaction == null) {
				this.currentTransaction = this.fragmentManager.beginTransaction();
			}
			this.currentTransaction.add(container.getId(), fragment, tag);
			this.items.remove(position);
		}

		return fragment;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (this.currentTransaction != null) {
			// Committing while allowing state loss avoids an exception when the commit happens
			// after the activity saved its state. executePendingTransactions then creates the
			// added fragments right away rather than on a later pass.
			this.currentTransaction.commitAllowingStateLoss();
			this.currentTransaction = null;
			this.fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	private static String makeFragmentTag(int viewId, long id) {
		// Uses the same format as FragmentPagerAdapter's tags; container id 7 and position 2 give
		// "android:switcher:7:2".
		return "android:switcher:" + viewId + ":" + id;
	}

	/**
	 * Marker only: implementers are cached rather than added in instantiateItem.
	 */
	public static abstract interface LazyFragment {
	}
}
