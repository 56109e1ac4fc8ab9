package com.lorvito.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iubgdfy.common.custom.ninegrid.ImageInfo;
import com.iubgdfy.common.custom.ninegrid.NineGridView;
import com.iubgdfy.common.custom.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a post in the discover list: showPicture(n) lays out n picture cells.
 */
public class FindPictureLayout extends NineGridView {

    public FindPictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPicture(int count) {
        List<ImageInfo> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The cells carry no image data. A count of 0 or less gives an empty adapter.
            cells.add(new ImageInfo());
        }
        setAdapter(new NineGridViewAdapter(getContext(), cells));
    }
}
