/* Stand-in for the Tencent video SDK's TXCloudVideoView (a renderer, not rebuilt here): the plain
   view a TXVodPlayer draws into. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
