/*
 * Holds the pictures for a NineGridView and decides how each cell looks and what a tap does.
 * NineGridView calls generateImageView once per shown cell and onImageItemClick on each tap.
 */
package com.iubgdfy.common.custom.ninegrid;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.iubgdfy.common.R;

import java.util.List;

/**
 * The pictures of a NineGridView; onImageItemClick is told which cell was tapped.
 */
public class NineGridViewAdapter {
    protected final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Does nothing here; subclasses override it. It gets the tapped index and the full list.
     */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the square cell, and the background colour shows until the image
        // loads.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.card_dark));
        return imageView;
    }
}
