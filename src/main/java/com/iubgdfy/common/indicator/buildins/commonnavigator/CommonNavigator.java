/*
 * Builds its view tree when attached: each adapter title goes into a horizontal LinearLayout,
 * layered over the adapter's indicator in a FrameLayout. That frame is wrapped in a
 * HorizontalScrollView unless adjust mode is on. After each layout it records every title's bounds
 * and hands them to the indicator; pager events then move the indicator, restyle the titles and
 * scroll the strip. Adapter, mode and pivot are read only in onAttachToMagicIndicator, so they
 * must be set before it.
 */
package com.iubgdfy.common.indicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iubgdfy.common.indicator.IPagerNavigator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from its adapter with the adapter's indicator over them. In adjust mode the
 * titles share the width; otherwise they scroll, keeping the selected one at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Fraction of the scroll view's width where the selected title's centre is placed: 0.5 centres
     * it, and 0 puts it at the left edge.
     */
    private float mScrollPivotX = 0.5f;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    /**
     * Title bounds relative to the title container, cleared and refilled on every layout. The same
     * list object is handed to the indicator, which may keep it.
     */
    private final List<Rect> mPositions = new ArrayList<>();
    /**
     * Stays -1 until the first selection; the layout pass clamps it to 0 and scrollToSelected
     * skips it until then.
     */
    private int mSelected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Rebuilds from scratch, so a second attach replaces all old title and indicator views.
        removeAllViews();
        mTitleContainer = new LinearLayout(getContext());
        FrameLayout frame = new FrameLayout(getContext());
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each title must be a View or this cast throws, and onPageSelected later casts the
            // children back to IPagerTitleView.
            View title = (View) mAdapter.getTitleView(getContext(), i);
            // In adjust mode every title has zero width and weight 1, so four titles take a
            // quarter each. Otherwise each title keeps its own width and the row may be wider than
            // the screen.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView(title, lp);
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        // The indicator is added before the titles, so it draws beneath them. An indicator that is
        // not a View still gets positions and scrolls but is not shown.
        if (mIndicator instanceof View) {
            frame.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        frame.addView(mTitleContainer, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // mScrollView stays null in adjust mode, which is what turns scrollToSelected off.
        if (mAdjustMode) {
            mScrollView = null;
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are read after children are laid out. The container and the indicator both sit at
        // the frame's origin, so these bounds are also the indicator's coordinates.
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            mPositions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            // Places the indicator on the selected title; before any selection, mSelected is -1
            // and title 0 is used.
            mIndicator.onPageScrolled(Math.max(mSelected, 0), 0);
        }
        scrollToSelected();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the null check, so a selection that arrives before attach is applied at
        // the next layout.
        mSelected = position;
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                // Only the title at position is selected; every other title is told it was left,
                // so exactly one shows as selected.
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            // Puts the indicator straight onto the selected title with zero offset instead of
            // waiting for scroll callbacks.
            mIndicator.onPageScrolled(position, 0);
        }
        scrollToSelected();
    }

    private void scrollToSelected() {
        // Skips in adjust mode, before the first selection, and until a layout has filled
        // mPositions.
        if (mScrollView != null && mSelected >= 0 && mSelected < mPositions.size()) {
            Rect r = mPositions.get(mSelected);
            // Scrolls so the title's centre lands at the pivot: centre 600, width 400 and pivot
            // 0.5 give 600 − 200 = 400. The scroll view keeps targets within its range.
            mScrollView.smoothScrollTo((int) (r.centerX() - mScrollView.getWidth() * mScrollPivotX), 0);
        }
    }
}
