/*
 * Pages come straight from the given list: instantiateItem attaches the view at that position and
 * returns it as the page key. isViewFromObject matches keys by identity, and destroyItem detaches
 * them. The list is kept as passed, not copied, so changing it needs notifyDataSetChanged.
 */
package com.iubgdfy.common.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager over ready-made page views, one page per view.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<? extends View> mViewList;

    public ViewPagerAdapter(List<? extends View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        // The view itself is the key, which is why isViewFromObject can compare with ==.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
