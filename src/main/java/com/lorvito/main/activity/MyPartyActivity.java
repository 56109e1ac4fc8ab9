/*
 * Shows two tabs, one for parties the user joined and one for parties they created, in a ViewPager
 * with a pill-style MagicIndicator above it. Each page is an empty FrameLayout whose content
 * holder is created on first use by loadPageData and kept in mViewHolders. Selecting a page marks
 * only that page's holder as shown and calls loadPageData, which reloads the page's data every
 * time. The first tab is loaded directly at the end of main.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.adapter.ViewPagerAdapter;
import com.iubgdfy.common.indicator.MagicIndicator;
import com.iubgdfy.common.indicator.ViewPagerHelper;
import com.iubgdfy.common.indicator.buildins.UIUtil;
import com.iubgdfy.common.indicator.buildins.commonnavigator.CommonNavigator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.iubgdfy.common.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.iubgdfy.common.utils.DpUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.views.PartyCreateViewHolder;
import com.lorvito.main.views.PartyJoinViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 趴趴
 */
public class MyPartyActivity extends AbsActivity implements View.OnClickListener {
    private ImageView back;
    /**
     * Number of tabs. It sizes the container list, the holder array and the offscreen limit, and
     * must match titles and the branches in loadPageData.
     */
    private static final int PAGE_COUNT = 2;

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private String[] titles;
    /**
     * One full-size container per page, handed to ViewPagerAdapter; holders add their content into
     * these.
     */
    private List<FrameLayout> mViewList;
    /**
     * Index i holds the holder for page i, or null until that page is first loaded.
     */
    private AbsCommonViewHolder[] mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_party;
    }

    @Override
    protected void main() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        titles = new String[]{"我参加的", "我发布的"};
        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager = findViewById(R.id.viewPager);
        // A limit of PAGE_COUNT - 1, here 1, keeps both pages attached, so switching tabs does not
        // destroy a page's container.
        mViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                L.e("当前position-->" + position);
                // Holders that are still null are skipped, so a page never opened gets no
                // setShowed call.
                if (mViewHolders != null && mViewHolders.length == PAGE_COUNT) {
                    for (int i = 0; i < PAGE_COUNT; i++) {
                        AbsCommonViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            if (position == i) {
                                vh.setShowed(true);
                            } else {
                                vh.setShowed(false);
                            }
                        }
                    }
                }
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Allocated before loadPageData(0) below, because loadPageData returns early while this
        // array is null.
        mViewHolders = new AbsCommonViewHolder[PAGE_COUNT];
        mIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // Each title gets 40 dp of horizontal padding. Unselected text is white at reduced
                // alpha, and the clipped, selected part is opaque white.
                clipPagerTitleView.setPadding(DpUtil.dp2px(40), 0, DpUtil.dp2px(40), 0);
                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setTextColor(0xb2ffffff);
                clipPagerTitleView.setClipColor(0xffffffff);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind keeps the
                        // indicator following the pager's scroll.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = DpUtil.dp2px(40);
                // Subtracting twice a 0 dp margin leaves the line as tall as the 40 dp navigator.
                // A radius of half that height rounds it into a pill behind the selected title.
                float lineHeight = navigatorHeight - 2 * UIUtil.dip2px(context, 0);
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setColors(Color.parseColor("#F64C65"));
                return indicator;

            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
        // Loads the first tab directly rather than relying on onPageSelected firing for the
        // initial item.
        loadPageData(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Position 0 creates a PartyJoinViewHolder and position 1 a PartyCreateViewHolder. Any other
     * position, or a missing container, returns without loading.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsCommonViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout flContainer = mViewList.get(position);
            if (flContainer == null) {
                return;
            }
            if (position == 0) {
                vh = new PartyJoinViewHolder(mContext, flContainer);
            } else if (position == 1) {
                vh = new PartyCreateViewHolder(mContext, flContainer);
            }
            if (vh == null) {
                return;
            }
            // A new holder is stored, added to its container and tied to the activity lifecycle
            // only once. loadData runs on every call, so returning to a tab reloads it.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        vh.loadData();
    }
}
