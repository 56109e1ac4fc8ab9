/* Stand-in for DKVideoPlayer's VideoView (a video renderer, not rebuilt here): decodes nothing; it
   keeps the source and the play state, puts the render view in place while a source is open, and
   while playing tells its controller the play time once a second (the length is unknown: 0). */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.RenderViewFactory;

public class VideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (controller != null) controller.setProgress(0, (int) position());
            postDelayed(this, 1000);
        }
    };
    private String url;
    private RenderViewFactory factory;
    private View renderView;
    private BaseVideoController controller;
    private int state = STATE_IDLE;
    private long played, since;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setRenderViewFactory(RenderViewFactory factory) {
        this.factory = factory;
    }

    /** Nothing ends here, so looping changes nothing. */
    public void setLooping(boolean looping) {
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            addView(controller);
            controller.setMediaPlayer(this);
        }
    }

    public void start() {
        if (url == null || state != STATE_IDLE) return;
        if (factory != null) addView(renderView = factory.createRenderView(getContext()), 0);
        played = 0;
        setState(STATE_PAUSED);
        resume();
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        played = position();
        removeCallbacks(tick);
        setState(STATE_PAUSED);
    }

    public void resume() {
        if (state != STATE_PAUSED) return;
        since = SystemClock.uptimeMillis();
        postDelayed(tick, 1000);
        setState(STATE_PLAYING);
    }

    public void release() {
        pause();
        if (renderView != null) removeView(renderView);
        renderView = null;
        setState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return state;
    }

    private long position() {
        return state == STATE_PLAYING ? played + SystemClock.uptimeMillis() - since : played;
    }

    private void setState(int s) {
        state = s;
        if (controller != null) controller.setPlayState(s);
    }
}
