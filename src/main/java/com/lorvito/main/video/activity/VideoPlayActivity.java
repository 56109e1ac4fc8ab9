/*
 * Plays a single video file with a Tencent VOD player drawn into a cloud video view, starting as
 * soon as the screen is built. Callers launch it through forward, which puts a path and a duration
 * into the intent; only the path is read back. main attaches the player to its view and config
 * before startPlay. The lifecycle methods pause on leaving, resume on restart and release the
 * player on destroy, showing or hiding the play button to match.
 */
package com.lorvito.main.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iubgdfy.common.activity.AbsActivity;
import com.lorvito.main.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays one video from the path passed in by forward.
 */
public class VideoPlayActivity extends AbsActivity implements ITXVodPlayListener {

    private TXCloudVideoView mTXCloudVideoView;
    private ImageView mBtnPlay;
    private TXVodPlayer mVodPlayer;

    /**
     * Extras go under "videoDuration" and "videoPath"; nothing in this class reads the duration
     * back.
     */
    public static void forward(Context context,long videoDuration,String videoPath) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoDuration", videoDuration);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_plays;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void main() {
        mTXCloudVideoView = findViewById(R.id.cloud_video_view);
        mBtnPlay = findViewById(R.id.btn_play);
        // The view and a default config are attached before startPlay because playback begins at
        // once in main.
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.setConfig(new TXVodPlayConfig());
        startPlay();
        findViewById(R.id.video_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoOnPause();
    }

    /**
     * Pauses only when the player is playing, but shows the play button either way so it marks the
     * stopped state.
     */
    private void videoOnPause() {
        if (mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
        }
        showPlayBtn();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes whatever videoOnPause paused and hides the button it showed.
        if (mVodPlayer != null) {
            mVodPlayer.resume();
            hidePlayBtn();
        }
    }

    private void showPlayBtn() {
        if (mBtnPlay != null && mBtnPlay.getVisibility() != View.VISIBLE) {
            mBtnPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true代表清除最后一帧画面
            // Clearing the field makes the onRestart null check skip a player that has already
            // been stopped.
            mVodPlayer = null;
        }
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its place in the layout.
     */
    private void hidePlayBtn() {
        if (mBtnPlay != null && mBtnPlay.getVisibility() == View.VISIBLE) {
            mBtnPlay.setVisibility(View.INVISIBLE);
        }
    }

    private void startPlay() {
        hidePlayBtn();
        mVodPlayer.startPlay(getIntent().getStringExtra("videoPath"));
        mVodPlayer.setVodListener(this);
    }
}
