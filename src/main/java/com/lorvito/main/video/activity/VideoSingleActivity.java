/*
 * Shows one video together with its host information, taken from a VideoSingleBean passed in the
 * intent. forward stores the bean, and main reads it back and gives the same bean to two view
 * holders. One is a playback holder in the preview container, and the other is an info holder that
 * spans two containers. Each holder is attached and subscribed to the activity lifecycle before
 * its data is loaded.
 */
package com.lorvito.main.video.activity;

import android.content.Context;
import android.content.Intent;

import com.iubgdfy.common.activity.AbsActivity;
import com.lorvito.main.R;
import com.lorvito.main.bean.VideoSingleBean;
import com.lorvito.main.views.VideoPlaybackDkViewHolder;
import com.lorvito.main.views.VideoSingleViewHolder;

/**
 * Describe:详情页面
 */

public class VideoSingleActivity extends AbsActivity {

    private VideoPlaybackDkViewHolder mVideoHolder;//直播间视频
    private VideoSingleViewHolder mVideoPlayHolder;
    private VideoSingleBean mVideoBean;

    public static void forward(Context context, VideoSingleBean mVideoBean) {
        Intent intent = new Intent(context, VideoSingleActivity.class);
        intent.putExtra("VideoSingleBean", mVideoBean);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_plays2;
    }


    @Override
    protected void main() {
        // Read back as Serializable under the same key forward used; a missing extra leaves null,
        // which both holders then receive.
        mVideoBean = (VideoSingleBean) getIntent().getSerializableExtra("VideoSingleBean");
        // 创建直播间视频
        mVideoHolder = new VideoPlaybackDkViewHolder(mContext, findViewById(R.id.preview_container));
        mVideoHolder.addToParent();
        mVideoHolder.subscribeActivityLifeCycle();
        mVideoHolder.loadVideoData(mVideoBean);
        //主播信息
        mVideoPlayHolder = new VideoSingleViewHolder(mContext, findViewById(R.id.container_wrap), findViewById(R.id.container));
        mVideoPlayHolder.addToParent();
        mVideoPlayHolder.subscribeActivityLifeCycle();
        mVideoPlayHolder.loadRoomData(mVideoBean);
    }

}
