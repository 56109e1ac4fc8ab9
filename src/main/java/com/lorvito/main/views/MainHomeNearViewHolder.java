/*
 * Hosts one home video tab that pages through videos for the configured city. init registers a
 * VideoScrollDataHelper in VideoStorge under the key videoHomeNear. loadData fetches page 1 once,
 * stores the parsed list under the same key, and only then builds a VideoScrollViewHolder with
 * that key. The scroll holder can then read the first page from storage and ask the helper for
 * later pages. setShowed passes tab visibility on to playback and does nothing until the scroll
 * holder exists.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iubgdfy.common.CommonAppConfig;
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

public class MainHomeNearViewHolder extends AbsHomeVideoViewHolder {

    /**
     * Created on the first successful load, not in init, so it stays null until page 1 has arrived
     * and parsed.
     */
    protected VideoScrollViewHolder mVideoScrollViewHolder;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    public MainHomeNearViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_main_video;
    }

    @Override
    public void init() {
        // The helper is built once and kept if init runs again, but it is registered again on each
        // call.
        if (mVideoScrollDataHelper == null) {
            mVideoScrollDataHelper = new VideoScrollDataHelper() {
                @Override
                public void loadData(int page, HttpCallback callback) {
                    // Every page uses type 2 with the configured city.
                    VideoHttpUtil.getHomeVideoList(page,2, CommonAppConfig.getInstance().getCity(), callback);
                }
            };
        }
        // This key must match the one given to put and to the VideoScrollViewHolder below, or the
        // scroll holder cannot find this data or helper.
        VideoStorge.getInstance().putDataHelper("videoHomeNear",mVideoScrollDataHelper);
    }

    @Override
    public void loadData() {
        if (isFirstLoadData()) {
            VideoHttpUtil.getHomeVideoList(1,2, CommonAppConfig.getInstance().getCity(),new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 200) {
                                if (info.length > 0) {
                                    try {
                                        // The response body is info[0]; its data field holds the
                                        // video array.
                                        JSONObject obj = JSON.parseObject(info[0]);
                                        L.e("返回数据--》" + obj.toJSONString());
                                        List<VideoBean> list = JSON.parseArray(obj.getString("data"), VideoBean.class);
                                        VideoStorge.getInstance().put("videoHomeNear",list);
                                        // The null check keeps one scroll holder attached to
                                        // R.id.root even if this callback runs again.
                                        if (mVideoScrollViewHolder == null) {
                                            mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, findViewById(R.id.root), 0, "videoHomeNear", 1);
                                            mVideoScrollViewHolder.addToParent();
                                            mVideoScrollViewHolder.subscribeActivityLifeCycle();
                                        }
                                    } catch (Exception e) {
                                        // Any exception while parsing or building the holder opens
                                        // ErrorActivity with the raw info[0] payload and the
                                        // exception's class and message.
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
        if (mVideoScrollViewHolder != null) {
            // Tab visibility is handed straight to setVideoPlaying; before the first page arrives
            // the call is skipped.
            mVideoScrollViewHolder.setVideoPlaying(showed);
        }
    }


}
