/*
 * Wires a ViewPager's scroll and selection callbacks into a MagicIndicator. Each call adds another
 * listener, so binding twice delivers every event twice.
 */
package com.iubgdfy.common.indicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    /**
     * Makes the indicator follow the pager, starting at its current page.
     */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // The pager reports no selection for the page it already shows, so the indicator is told
        // once here.
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
