/*
 * Serves a fixed array of fragments to a view pager: getItem returns the array entry at the page
 * position and getCount is the array length, so the array must hold one fragment per page.
 */
package com.valteren.newchat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
    private Fragment[] mItems;

    public FragmentAdapter(FragmentManager fm, Fragment[] items) {
        super(fm);
        this.mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return mItems[position];
    }

    @Override
    public int getCount() {
        return mItems.length;
    }
}
