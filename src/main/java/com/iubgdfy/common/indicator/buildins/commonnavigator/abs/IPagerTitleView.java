package com.iubgdfy.common.indicator.buildins.commonnavigator.abs;

/**
 * A tab's title: told when its page is selected or left.
 */
public interface IPagerTitleView {

    /**
     * Both get the tab's index and the tab count; ClipPagerTitleView uses neither.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
