/*
 * On a tap, turns every picture's big-image address into an ImageItem and opens the image picker's
 * preview screen. The extras carry the whole list and the tapped index, so the preview starts at
 * the same picture.
 */
package com.iubgdfy.common.custom.ninegrid;

import android.content.Context;
import android.content.Intent;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures that open the big images in the preview screen, at the tapped one.
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (ImageInfo info : imageInfo) {
            ImageItem item = new ImageItem();
            // The preview gets the big image, not the thumbnail shown in the cell.
            item.path = info.getBigImageUrl();
            items.add(item);
        }
        Intent intent = new Intent(context, ImagePreviewDelActivity.class);
        // These extra keys must match the names the preview screen reads.
        intent.putExtra("extra_image_items", items);
        intent.putExtra("selected_image_position", index);
        intent.putExtra("extra_from_items", true);
        context.startActivity(intent);
    }
}
