/*
 * Draws one rounded rectangle whose left and right edges are blended between two tabs' bounds.
 * onPositionDataProvide stores the tab bounds. Each onPageScrolled recomputes the rectangle from
 * the current tab, the next tab and the offset, then asks for a redraw. onDraw only paints the
 * last computed rectangle, so mode, size and interpolator setters show at the next onPageScrolled.
 */
package com.iubgdfy.common.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.iubgdfy.common.indicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected tab, sliding to the next one as the pager scrolls. Its width is the
 * tab's (MODE_MATCH_EDGE) or the given line width (MODE_EXACTLY); it sits yOffset above the bottom.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Only MODE_EXACTLY is tested; any other value, including this one, follows the tab's edges.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    /**
     * Sizes are in pixels; the constructor defaults the height to 3 dp and the width to 10 dp.
     */
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    /**
     * Chosen by page: page i uses colour i mod size.
     */
    private List<Integer> mColors;
    /**
     * Separate curves for the left and right edges let one edge lead the other while sliding.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Held by reference, not copied, so a caller refilling its list changes what this sees.
     */
    private List<Rect> mPositions;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        // Indexes are clamped so the last tab's next tab is itself: with 3 tabs and position 2,
        // both are tab 2 and the line stays put.
        Rect current = mPositions.get(Math.min(position, mPositions.size() - 1));
        Rect next = mPositions.get(Math.min(position + 1, mPositions.size() - 1));
        float[] from = edges(current);
        float[] to = edges(next);
        // With linear curves, offset 0.5 and a left edge moving from 100 to 300 give 100 + 200 ×
        // 0.5 = 200.
        mLine.left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(positionOffset);
        mLine.right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(positionOffset);
        // The bottom sits mYOffset pixels above the view's current bottom, and the top sits one
        // line height above that.
        mLine.bottom = getHeight() - mYOffset;
        mLine.top = mLine.bottom - mLineHeight;
        if (mColors != null && !mColors.isEmpty()) {
            // Colour follows the current tab, not the blend: 3 colours at position 4 give colour 4
            // mod 3 = 1.
            mPaint.setColor(mColors.get(Math.min(position, mPositions.size() - 1) % mColors.size()));
        }
        invalidate();
    }

    private float[] edges(Rect r) {
        if (mMode == MODE_EXACTLY) {
            // Fixed width centred on the tab: centre 150 and width 30 give edges 135 and 165.
            return new float[]{r.centerX() - mLineWidth / 2, r.centerX() + mLineWidth / 2};
        }
        return new float[]{r.left, r.right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints the last computed rectangle, which is empty until the first onPageScrolled.
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        // The first colour applies at once, before any scroll picks one by page.
        mPaint.setColor(colors[0]);
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator;
    }
}
