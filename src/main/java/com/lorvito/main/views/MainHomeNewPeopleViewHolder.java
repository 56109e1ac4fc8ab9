/*
 * Hosts a second home video tab that works like MainHomeNearViewHolder, but it stores its list and
 * helper under the key videoHomeNew. It requests type 1 with an empty city argument instead of the
 * configured city. init registers the paging helper; loadData fetches page 1 once, stores it and
 * then builds the VideoScrollViewHolder that reads both by key. setShowed forwards visibility to
 * playback once that holder exists.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iubgdfy.common.activity.ErrorActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.lorvito.main.R;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.http.VideoHttpUtil;
import com.lorvito.main.video.interfaces.VideoScrollDataHelper;
import com.lorvito.main.video.utils.VideoStorge;
import com.lorvito.main.video.views.VideoScrollViewHolder;

import java.util.List;

public class MainHomeNewPeopleViewHolder extends AbsHomeVideoViewHolder {

    /**
     * Null until the first page has been parsed and stored.
     */
    protected VideoScrollViewHolder mVideoScrollViewHolder;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    public MainHomeNewPeopleViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_main_video;
    }

    @Override
    public void init() {
        // Built once and reused; the registration below is repeated on each init call.
        if (mVideoScrollDataHelper == null) {
            mVideoScrollDataHelper = new VideoScrollDataHelper() {
                @Override
                public void loadData(int page, HttpCallback callback) {
                    // Later pages use the same type and city argument as page 1 in loadData.
                    VideoHttpUtil.getHomeVideoList(page,1, "", callback);
                }
            };
        }
        // Must match the key passed to put and to the VideoScrollViewHolder constructor below.
        VideoStorge.getInstance().putDataHelper("videoHomeNew",mVideoScrollDataHelper);
    }

    @Override
    public void loadData() {
        if (isFirstLoadData()) {
            VideoHttpUtil.getHomeVideoList(1,1, "",new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 200) {
                                if (info.length > 0) {
                                    try {
                                        JSONObject obj = JSON.parseObject(info[0]);
                                        L.e("返回数据--》" + obj.toJSONString());
                                        // The video array is read from the data field of the
                                        // object in info[0].
                                        List<VideoBean> list = JSON.parseArray(obj.getString("data"), VideoBean.class);
                                        VideoStorge.getInstance().put("videoHomeNew",list);
                                        // Guarded so that a single scroll holder is attached to
                                        // R.id.root.
                                        if (mVideoScrollViewHolder == null) {
                                            mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, findViewById(R.id.root), 0, "videoHomeNew", 1);
                                            mVideoScrollViewHolder.addToParent();
                                            mVideoScrollViewHolder.subscribeActivityLifeCycle();
                                        }
                                    } catch (Exception e) {
                                        // A failure while parsing or attaching opens ErrorActivity
                                        // with the raw payload and the exception details.
                                        ErrorActivity.forward("GetConfig接口返回数据异常", "info[0]:" + info[0] + "\n\n\nException:" + e.getClass() + "---message--->" + e.getMessage());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // Forwards tab visibility to setVideoPlaying; skipped while the scroll holder does not yet
        // exist.
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setVideoPlaying(showed);
        }
    }


}
