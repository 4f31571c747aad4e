/*
 * Pages a fixed array of fragments with matching titles, returning the prebuilt fragment for a
 * position when the parent asks createItem for it.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class SimpleAdapter extends LazyFragmentPagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    public SimpleAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments must have at least as many entries or
        // getFragment throws for the extra positions.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if ((position >= 0) && (position < titles.length)) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }

    @Override
    protected Object createItem(ViewGroup container, int position) {
        return getFragment(container, position);
    }

    protected Fragment getFragment(ViewGroup container, int position) {
        return fragments[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no page keeps its position, so every page is dropped
        // and rebuilt after notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

}
