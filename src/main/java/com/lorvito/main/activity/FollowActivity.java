/*
 * Builds a two-tab pager whose pages are plain FrameLayouts made up front; the lists are view
 * holders created lazily inside them. main() calls loadPageData(0), and onPageSelected calls it on
 * each tab change. A tab's first visit creates its holder, attaches it and subscribes it to this
 * activity's lifecycle. loadData() is called on every visit, and the holder decides whether to
 * fetch again. The title strip is a CommonNavigator bound to the pager.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.indicator.MagicIndicator;
import com.iubgdfy.common.indicator.ViewPagerHelper;
import com.iubgdfy.common.indicator.buildins.UIUtil;
import com.iubgdfy.common.indicator.buildins.commonnavigator.CommonNavigator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.iubgdfy.common.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.view.ColorFlipPagerTitleView;
import com.lorvito.main.views.FollowMyViewHolder;
import com.lorvito.main.views.MyFollowViewHolder;

/**
 * The users one follows and the users who follow one, as two tabs; each list loads when its tab
 * is first shown.
 */
public class FollowActivity extends AbsActivity {
    /**
     * The titles and both arrays share indexes: 0 holds MyFollowViewHolder under 关注, and 1 holds
     * FollowMyViewHolder under 粉丝.
     */
    private final String[] mTitles = {"关注", "粉丝"};
    /**
     * Each slot stays null until its tab is first selected. loadPageData then fills it once and
     * reuses it.
     */
    private final AbsCommonViewHolder[] mViewHolders = new AbsCommonViewHolder[2];
    /**
     * The containers are created before the adapter is set, so instantiateItem always has a view
     * to add.
     */
    private final FrameLayout[] mPages = new FrameLayout[2];
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void main() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < mPages.length; i++) {
            mPages[i] = new FrameLayout(mContext);
        }
        mViewPager = findViewById(R.id.viewPager);
        // With two pages and a limit of 1, both page containers stay attached once they are
        // created.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched by the FrameLayout itself, which instantiateItem returns as
                // the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages[position]);
                return mPages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only the container is detached. Its holder and the slot in mViewHolders are
                // kept, so a page shown again reuses them.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call onPageSelected for the first page when the adapter is
                // set, which is why main() loads tab 0 itself.
                loadPageData(position);
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly over the full width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView title = new ColorFlipPagerTitleView(context);
                title.setText(mTitles[index]);
                title.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
                title.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection goes through the pager, so a tap on a title reaches
                        // onPageSelected just as a swipe does.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.red1));
                return indicator;
            }
        });
        MagicIndicator indicator = findViewById(R.id.indicator);
        indicator.setNavigator(navigator);
        // Binding forwards the pager's scrolling and selection to the indicator, keeping the line
        // under the current title.
        ViewPagerHelper.bind(indicator, mViewPager);
        loadPageData(0);
    }

    private void loadPageData(int position) {
        if (mViewHolders[position] == null) {
            // The holder is inflated against mPages[position] but is not visible until addToParent
            // adds it.
            mViewHolders[position] = position == 0 ? new MyFollowViewHolder(mContext, mPages[position])
                    : new FollowMyViewHolder(mContext, mPages[position]);
            mViewHolders[position].addToParent();
            // Subscribing lets this activity's onDestroy reach the holder, whose default onDestroy
            // calls release().
            mViewHolders[position].subscribeActivityLifeCycle();
        }
        // This runs on every selection, not just the first; a holder that should load only once
        // checks isFirstLoadData().
        mViewHolders[position].loadData();
    }
}
