/*
 * Hosts one navigator and relays pager events to it. setNavigator swaps in the navigator, and
 * onPageScrolled and onPageSelected then forward to whichever navigator was set last. Before any
 * navigator is set, both do nothing.
 */
package com.iubgdfy.common.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A pager's tab strip: shows its navigator and passes the pager's moves on to it.
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        mNavigator = navigator;
        // Any earlier navigator's view is dropped first. A navigator that is not a View is still
        // stored and receives events, but it is never attached and never told
        // onAttachToMagicIndicator.
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called only after the view is in place, so the navigator builds its children once it
            // has a parent.
            navigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
