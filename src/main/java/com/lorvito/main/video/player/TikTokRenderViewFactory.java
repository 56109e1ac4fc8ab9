/*
 * Gives the player a plain TextureView to draw video frames on; create() returns a new factory for
 * each player setup.
 */
package com.lorvito.main.video.player;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.dueeeke.videoplayer.render.RenderViewFactory;

/**
 * Makes the surface a full-screen video is drawn on.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public View createRenderView(Context context) {
        return new TextureView(context);
    }
}
