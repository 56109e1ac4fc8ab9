/* Stand-in for the Tencent video SDK's TXVodPlayer (a video renderer, not rebuilt here): decodes
   nothing; it keeps the source and the play/pause state, and while playing reports the play time to
   its listener once a second (event PLAY_EVT_PLAY_PROGRESS, position in EVT_PLAY_PROGRESS_MS). */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            event(PLAY_EVT_PLAY_PROGRESS);
            handler.postDelayed(this, 1000);
        }
    };
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private long played, since;

    public TXVodPlayer(Context context) {
    }

    /**
     * The view is ignored; the SDK's player draws the video into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * The config is dropped; the SDK's player applies its settings.
     */
    public void setConfig(TXVodPlayConfig config) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        stopPlay(true);
        this.url = url;
        played = 0;
        resume();
        event(PLAY_EVT_PLAY_BEGIN);
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (!playing) return;
        played = position();
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (playing || url == null) return;
        since = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(tick, 1000);
    }

    public int stopPlay(boolean clearLastFrame) {
        pause();
        url = null;
        return 0;
    }

    private long position() {
        return playing ? played + SystemClock.uptimeMillis() - since : played;
    }

    private void event(int code) {
        if (listener == null) return;
        Bundle b = new Bundle();
        // Only the position is put in the bundle; the SDK's progress event also carries the
        // duration.
        b.putLong(EVT_PLAY_PROGRESS_MS, position());
        listener.onPlayEvent(this, code, b);
    }
}
