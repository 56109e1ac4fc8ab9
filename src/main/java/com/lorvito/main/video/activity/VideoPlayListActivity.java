/*
 * Shows a scrollable list of one user's videos, opening at a given position and page. forward
 * packs the uid, start position, start page and a list key into the intent, and main reads them
 * back. When the key is empty, main returns early and leaves the bare layout. Otherwise it
 * registers a data helper that fetches that user's pages, then builds a VideoScrollViewHolder
 * under the same key, which drives playback. onResume and onPause switch the holder's playing flag
 * on and off.
 */
package com.lorvito.main.video.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.interfaces.VideoScrollDataHelper;
import com.lorvito.main.video.utils.VideoStorge;
import com.lorvito.main.video.views.VideoScrollViewHolder;

/**
 * Describe:详情页面
 */

public class VideoPlayListActivity extends AbsActivity {
    /**
     * Key shared with VideoStorge; the scroll holder finds this screen's data helper through it.
     */
    protected String mVideoKey;
    protected VideoScrollViewHolder mVideoScrollViewHolder;
    protected String mUsrId;
    private VideoScrollDataHelper mVideoScrollDataHelper;


    /**
     * videoKey must be non-empty, or main builds no list at all.
     */
    public static void forward(Context context, String toUid, int videoPosition, String videoKey,int videoPage) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra("videoPosition", videoPosition);
        intent.putExtra("VIDEO_KEY", videoKey);
        intent.putExtra("videoPage", videoPage);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_plays_list;
    }


    @Override
    protected void main() {
        Intent intent = getIntent();
        mVideoKey = intent.getStringExtra("VIDEO_KEY");
        mUsrId = intent.getStringExtra("toUid");
        // Missing extras fall back to position 0 and page 1.
        int videoPosition = intent.getIntExtra("videoPosition",0);
        int videoPage = intent.getIntExtra("videoPage",1);
        L.e("视频--》mVideoKey："+mVideoKey+";mUsrId:"+mUsrId+";position:"+videoPosition+";page:"+videoPage);
        if (TextUtils.isEmpty(mVideoKey)) {
            return;
        }

        // Built only when absent, so the same helper instance is what gets registered under the
        // key.
        if (mVideoScrollDataHelper == null) {
            mVideoScrollDataHelper = new VideoScrollDataHelper() {
                @Override
                public void loadData(int page, HttpCallback httpCallback) {
                    // Pages are fetched for the uid from the intent; page is the one the scroll
                    // holder asks for.
                    MainHttpUtil.getUserVideoList(mUsrId, page, httpCallback);
                }
            };
        }
        // Registered under the list's own key before the scroll holder, which looks it up by that key, is made.
        VideoStorge.getInstance().putDataHelper(mVideoKey, mVideoScrollDataHelper);

        mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, findViewById(R.id.root),
                    videoPosition, mVideoKey,videoPage);
        mVideoScrollViewHolder.addToParent();
        mVideoScrollViewHolder.subscribeActivityLifeCycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays null when main returned early on an empty key, so both lifecycle hooks check it
        // first.
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setVideoPlaying(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setVideoPlaying(false);
        }
    }

}
