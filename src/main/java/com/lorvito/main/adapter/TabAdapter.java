/*
 * Pages a list of fragments in a ViewPager and labels the tabs with three padded titles for video,
 * album and moments. The page count comes from the fragment list, but the titles come from a fixed
 * three-element array, so their positions must line up.
 */
package com.lorvito.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {


    private FragmentManager fm;
    private Context context;
    private List<Fragment> fragments;
    private String[] titles;

    public TabAdapter(Context context, @NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
        this.fm = fm;
        this.context = context;
        titles =new String[]{" 视频 "," 相册 "," 动态 "};

    }


    @Override
    @NonNull
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 2 are valid here; a higher position throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
