/*
 * Serves as a tab title for the pager indicator. The navigator calls onSelected and onDeselected
 * as the page changes, and the title switches between its two stored text colours.
 */
package com.lorvito.main.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title drawn in the normal colour, or in the selected colour while its page is shown.
 */
public class ColorFlipPagerTitleView extends TextView implements IPagerTitleView {
    private int mNormalColor;
    private int mSelectedColor;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applied at once, so the title shows the normal colour before any selection event
        // arrives.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored here; it shows on the next onSelected. If it is never set it stays 0, which
        // is transparent.
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
