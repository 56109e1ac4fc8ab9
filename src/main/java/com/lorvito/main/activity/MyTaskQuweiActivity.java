/*
 * Shows a titled screen with two swipeable tabs, each backed by an empty FrameLayout that is
 * filled lazily with a view holder the first time its page is loaded. main() wires the back
 * button, builds the pager and a clip-title navigator bound to it, then loads page 0 directly.
 * Later page changes go through onPageSelected, which toggles each holder's showed flag and calls
 * loadPageData. loadPageData shares the mViewHolders array with that listener: it creates a holder
 * for position 0 or 1, caches it, attaches it and subscribes it to the lifecycle, then calls
 * loadData on every visit.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lorvito.main.views.TaskCreateViewHolder;
import com.lorvito.main.views.TaskJoinViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyTaskQuweiActivity extends AbsActivity implements View.OnClickListener {


    private ImageView back;
    private MagicIndicator mIndicator;
    private String[] titles;
    private ViewPager mViewPager;
    /**
     * Must match the length of titles and the two branches in loadPageData; it sizes both
     * mViewHolders and mViewList.
     */
    private static final int PAGE_COUNT = 2;
    /**
     * Slot i holds the view holder for page i and stays null until that page is first loaded.
     */
    private AbsCommonViewHolder[] mViewHolders;
    /**
     * One full-size container per page, handed to ViewPagerAdapter; each holder is created with
     * its page's container as parent.
     */
    private List<FrameLayout> mViewList;
    private TextView tv_title;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_party;
    }

    @Override
    protected void main() {
        back=findViewById(R.id.back);
        back.setOnClickListener(this);
        mIndicator = findViewById(R.id.indicator);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的任务");
        mViewPager = findViewById(R.id.viewPager);
        // Title order must match the holders built in loadPageData: index 0 gets
        // TaskJoinViewHolder and index 1 gets TaskCreateViewHolder.
        titles = new String[]{"我参与的", "我发布的"};

        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager = findViewById(R.id.viewPager);
        // With PAGE_COUNT 2 the limit is 1, so the pager keeps both page containers alive and a
        // swipe does not tear down the other tab's view.
        mViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                L.e("当前position-->" + position);
                // mViewHolders is assigned only after this listener is added, so the null and
                // length checks cover a selection that arrives before that.
                if (mViewHolders != null && mViewHolders.length == PAGE_COUNT) {
                    for (int i = 0; i < PAGE_COUNT; i++) {
                        if (mViewHolders[i] != null) {
                            if (position == i) {
                                mViewHolders[i].setShowed(true);
                            } else {
                                mViewHolders[i].setShowed(false);
                            }
                        }
                    }
                }
                // Called on every selection, so returning to a tab calls loadData on its cached
                // holder again.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must exist before loadPageData(0) below; while it is null, loadPageData returns without
        // doing anything.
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
                clipPagerTitleView.setPadding(DpUtil.dp2px(40), 0,DpUtil.dp2px(40), 0);

                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setTextColor(0xB2FFFFFF);
                clipPagerTitleView.setClipColor(0xFFFFFFFF);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the pager fires onPageSelected, which loads the tapped page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // With borderWidth 0 the line is the full 40dp navigator height with a 20dp
                // radius, a pill that fills the space behind the selected title.
                float navigatorHeight = DpUtil.dp2px(40);
                float borderWidth = UIUtil.dip2px(context, 0.0);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#F64C65") );
                return indicator;
            }


        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // The pager already starts at page 0, so this selection does not reach onPageSelected;
        // page 0 is loaded directly on the next line.
        mViewPager.setCurrentItem(0);
        loadPageData(0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            finish();
        }
    }

    /**
     * Creates the holder for a page on its first visit and reloads it every time. Returns early if
     * the array is not built yet, if the container is missing, or if the position has no holder
     * type.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsCommonViewHolder currentVh = mViewHolders[position];
        // The size check keeps an out-of-range position from reading mViewList; a holder that
        // already exists skips straight to loadData.
        if (currentVh == null && mViewList != null && position < mViewList.size()) {
            FrameLayout parent = mViewList.get(position);
            if (parent == null) {
                return;
            }
            if (position == 0) {
                currentVh = new TaskJoinViewHolder(mContext, parent);
            } else if (position == 1) {
                currentVh = new TaskCreateViewHolder(mContext, parent);
            }
            if (currentVh == null) {
                return;
            }
            // Caching the holder before attaching means addToParent and subscribeActivityLifeCycle
            // run only once per page.
            mViewHolders[position] = currentVh;
            currentVh.addToParent();
            currentVh.subscribeActivityLifeCycle();
        }
        if (currentVh != null) {
            currentVh.loadData();
        }
    }
}
