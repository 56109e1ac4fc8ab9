package com.iubgdfy.common.indicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab: given the tabs' bounds, it follows the pager's scroll.
 */
public interface IPagerIndicator {

    /**
     * One Rect per tab, in tab order; LinePagerIndicator keeps this very list.
     */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset);
}
