/* Stand-in for DKVideoPlayer's RenderViewFactory: makes the view a VideoView draws into. */
package com.dueeeke.videoplayer.render;

import android.content.Context;
import android.view.View;

public abstract class RenderViewFactory {
    public abstract View createRenderView(Context context);
}
