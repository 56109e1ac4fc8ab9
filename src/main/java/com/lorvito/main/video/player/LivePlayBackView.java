/*
 * Sits over a video as a control component. The controller reports each play state change, and the
 * view shows the cover only while the player is idle and the play sign only while it is paused,
 * hiding both otherwise.
 */
package com.lorvito.main.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.lorvito.main.R;

/**
 * Over the video: the cover (iv_thumb) until it plays, the play sign (iv_play) while it is paused.
 */
public class LivePlayBackView extends FrameLayout implements IControlComponent {

    public LivePlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        // Returns itself, so the controller uses this layout as the component's view.
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        findViewById(R.id.iv_thumb).setVisibility(playState == VideoView.STATE_IDLE ? VISIBLE : GONE);
        findViewById(R.id.iv_play).setVisibility(playState == VideoView.STATE_PAUSED ? VISIBLE : GONE);
    }

    @Override
    public void setProgress(int duration, int position) {
    }
}
