/*
 * Supplies a CommonNavigator with its title count, one title view per index and one indicator, all
 * read when the navigator attaches.
 */
package com.iubgdfy.common.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Makes a CommonNavigator's tabs and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null; the navigator then draws no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
