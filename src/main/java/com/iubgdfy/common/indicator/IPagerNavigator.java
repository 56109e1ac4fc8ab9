package com.iubgdfy.common.indicator;

/**
 * What a MagicIndicator shows: it follows the pager it is bound to.
 */
public interface IPagerNavigator {

    /**
     * Called after the navigator is added to the indicator, so it can build its views there.
     */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
