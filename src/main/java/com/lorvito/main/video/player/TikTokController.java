package com.lorvito.main.video.player;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Controller of a full-screen video: it only hands the play state on to its components.
 */
public class TikTokController extends BaseVideoController {

    /**
     * Adds no components of its own. VideoScrollViewHolder attaches a LivePlayBackView to it for
     * each video.
     */
    public TikTokController(Context context) {
        super(context);
    }
}
