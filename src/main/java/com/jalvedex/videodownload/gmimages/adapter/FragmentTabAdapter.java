/*
 * Supplies fragment pages and tab titles to a fragment pager from two parallel lists filled
 * through addFragment. Index i in the fragment list and in the title list describe the same tab.
 * addFragment does not notify the pager, so pages added after the adapter is attached need
 * notifyDataSetChanged.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    /**
     * Appends to both lists together, so they stay the same length and getPageTitle(i) matches
     * getItem(i).
     */
    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }
}
