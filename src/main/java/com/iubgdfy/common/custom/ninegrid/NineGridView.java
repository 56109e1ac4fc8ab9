/*
 * Lays out up to nine picture cells in rows of three. setAdapter rebuilds the children from the
 * adapter, loads each thumbnail and sends taps back to the adapter with the cell's index.
 * onMeasure and onLayout both size cells with cellSize(), so the measured height and the placed
 * cells agree.
 */
package com.iubgdfy.common.custom.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iubgdfy.common.glide.ImgLoader;

import java.util.List;

/**
 * Up to nine pictures in rows of three square cells.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    /**
     * 4dp in pixels, e.g. density 3 gives 12px; used between columns and between rows.
     */
    private final int mSpacing;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        final List<ImageInfo> list = adapter.getImageInfo();
        // Pictures past the ninth are not shown.
        for (int i = 0; i < Math.min(MAX, list.size()); i++) {
            // A final copy of i for the click listener to capture.
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            ImgLoader.display(getContext(), list.get(i).getThumbnailUrl(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the whole list, even any pictures past the ninth, together with
                    // the tapped index.
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, list);
                }
            });
            addView(imageView);
        }
        // The grid is hidden when the list is empty.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private int cellSize(int width) {
        // Integer division drops the remainder, e.g. width 372, no padding, spacing 12: (372 - 24)
        // / 3 = 116.
        return (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounds up, e.g. 4 pictures give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // With 2 rows, cell 116 and spacing 12: 232 + 12 = 244 plus padding; with no children the
        // height is 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same formula as onMeasure, so the cells match the measured size.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Cell 4 lands in column 4 % 3 = 1 and row 4 / 3 = 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
