/*
 * ViewPager that works with a LazyPagerAdapter to add a cached neighbour page partway through a
 * swipe. The page is added once the swipe has travelled a set fraction of the way toward it. That
 * fraction comes from the init_lazy_item_offset attribute or from setInitLazyItemOffset, and
 * defaults to 0.5.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jalvarel.smartgasmiyun.R;

public class LazyViewPager extends ViewPager {
	private LazyPagerAdapter lazyAdapter;
	private float lazyItemOffset = 0.5F;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LazyViewPager);
		setInitLazyItemOffset(typedArray.getFloat(R.styleable.LazyViewPager_init_lazy_item_offset, 0.5F));
		typedArray.recycle();
	}

	public void setInitLazyItemOffset(float offset) {
		// Values outside (0, 1] are ignored and the previous offset is kept; 0 or 1.5 leave it at
		// 0.5.
		if ((offset > 0.0F) && (offset <= 1.0F))
			this.lazyItemOffset = offset;
	}

	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);

		// Any other adapter type turns lazy loading off.
		this.lazyAdapter = ((adapter == null) || (!(adapter instanceof LazyPagerAdapter)) ? null : (LazyPagerAdapter)adapter);
	}

	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.lazyAdapter != null) {
			if (getCurrentItem() == position) {
				int nextPosition = position + 1;
				// Swiping forward: with an offset of 0.5, a positionOffset of 0.6 loads position +
				// 1 if it is cached.
				if ((positionOffset >= this.lazyItemOffset) && (this.lazyAdapter.hasCachedItem(nextPosition))) {
					this.lazyAdapter.startUpdate(this);
					this.lazyAdapter.obtainItem(this, nextPosition);
					this.lazyAdapter.finishUpdate(this);
				}

			}
			else if ((getCurrentItem() > position) && (1.0F - positionOffset >= this.lazyItemOffset) && (this.lazyAdapter.hasCachedItem(position))) {
				this.lazyAdapter.startUpdate(this);
				this.lazyAdapter.obtainItem(this, position);
				this.lazyAdapter.finishUpdate(this);
			}

		}

		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
}
