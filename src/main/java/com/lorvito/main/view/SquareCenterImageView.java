package com.lorvito.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cell as tall as it is wide, its picture cropped to the centre.
 */
public class SquareCenterImageView extends ImageView {

    public SquareCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the view is square: 120px wide gives
        // 120px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
