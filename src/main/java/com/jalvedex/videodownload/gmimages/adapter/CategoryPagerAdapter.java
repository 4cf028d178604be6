/*
 * Shows one inflated page per WelcomeSlide constant in a pager, using each constant's layout
 * resource. The inflated page view is itself the key object returned from instantiateItem, so
 * isViewFromObject compares by identity and destroyItem removes that same object from the
 * container.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.videodownload.gmimages.WelcomeSlide;

public final class CategoryPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    public CategoryPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The page count is the number of WelcomeSlide constants, possibly zero, and a position
        // indexes values() in declaration order.
        if (WelcomeSlide.values().length > 0) {
            return WelcomeSlide.values().length;
        }
        return 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        WelcomeSlide slide = WelcomeSlide.values()[position];
        // The inflater is created again from the stored context on each page creation.
        this.inflater = LayoutInflater.from(this.context);
        ViewGroup page = (ViewGroup) this.inflater.inflate(slide.getLayoutResourceId(), container, false);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
