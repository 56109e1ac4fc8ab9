/*
 * Plays one looping video in a player view with a thumbnail overlay, and pauses or frees the
 * player with the host's lifecycle. init finds the player and overlay views; loadVideoData must
 * come after it, since it uses both to show the thumbnail, set up the player and start playback.
 * onPause and onDestroy pass the lifecycle on to the player.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.iubgdfy.common.views.AbsViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.bean.VideoSingleBean;
import com.lorvito.main.video.player.LivePlayBackView;
import com.lorvito.main.video.player.TikTokController;
import com.lorvito.main.video.player.TikTokRenderViewFactory;

public class VideoPlaybackDkViewHolder extends AbsViewHolder {
    protected VideoView mVideoView;
    public static final String TAG = "LivePlaybackDkViewHolder";
    private LivePlayBackView mVideoBackView;

    public VideoPlaybackDkViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_playback_dk;
    }

    @Override
    public void init() {
        // Both views must be found here before loadVideoData, which reads them without null
        // checks.
        mVideoView = findViewById(R.id.video_view);
        mVideoBackView = findViewById(R.id.video_back_view);
    }

    /**
     * Each call creates a new TikTokController and sets it on the player, then starts playback.
     */
    public void loadVideoData(VideoSingleBean videoSingleBean) {
        // The thumbnail is loaded by Glide from the same URL that is played.
        Glide.with(mContext).load(videoSingleBean.getUrl()).into((ImageView) mVideoBackView.getView().findViewById(R.id.iv_thumb));
        mVideoView.setUrl(Uri.parse(videoSingleBean.getUrl()).toString());
        // Renderer and looping are set before start so they apply to this playback.
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);
        TikTokController controller = new TikTokController(mContext);
        mVideoView.setVideoController(controller);
        // The overlay is added as a control component of the new controller.
        controller.addControlComponent(mVideoBackView, true);
        mVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a holder whose init has not set the player.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Releasing frees the player; a later play would have to go through loadVideoData
            // again.
            mVideoView.release();
        }
    }
}
