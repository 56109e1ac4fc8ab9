/*
 * Shows the profile owner's videos as a three-column grid of cover images and opens the
 * full-screen player when one is tapped. init builds the grid and click handler, loadData starts
 * the single request on the first load only, and getVideoList fills the inner adapter from the
 * response. The click handler hands the adapter's current list to the player through VideoStorge
 * under the key "videoList". The host context must be a PersonActivity, since both the request and
 * the click read the target uid from it.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.activity.PersonActivity;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.activity.VideoPlayListActivity;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.utils.VideoStorge;

import java.util.List;

/**
 * 个人主页--视频
 */
public class PseronVideoViewHolder extends AbsCommonViewHolder {
 RecyclerView recyclerView;
    private PseronVideoAdapter adapter;
    /**
     * Starts at 1 and is not changed anywhere in this class, so each request asks for page 1 and
     * the player is told page 1.
     */
    private int page = 1;
    public PseronVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_person_video;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PseronVideoAdapter();
        // Three columns, so each row holds three cover images.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                L.e("PseronVideoViewHolder 视频长度--->" + adapter.getData().size());
                // The list is stored under "videoList" and the same key is passed to the player
                // below, so the two strings must stay equal for the player to find the data.
                VideoStorge.getInstance().put("videoList", adapter.getData());
                // Casting mContext fails unless this holder lives inside a PersonActivity.
                VideoPlayListActivity.forward(mContext, ((PersonActivity)mContext).getToUid(), position, "videoList", page);
            }
        });

    }


    @Override
    public void loadData() {
        // Later calls to loadData do nothing, so the grid is fetched only once per holder.
        if (isFirstLoadData()) {
            getVideoList();
        }
    }



    private void getVideoList() {
        MainHttpUtil.getUserVideoList(((PersonActivity)mContext).getToUid(), page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.e("获取用户视频--》"+code);
                if (code==200){
                    if (info.length > 0) {
                        // Only the first element of info is read, as a JSON object whose "data"
                        // field holds the video array.
                        JSONObject obj = JSON.parseObject(info[0]);
                        L.e("返回数据--》"+obj.toJSONString());
                        List<VideoBean> data = JSON.parseArray(obj.getString("data"), VideoBean.class);
                        // With page 1 and an empty or null list nothing is touched, so the grid
                        // keeps what it had; with page 1 and items the list is replaced, and on
                        // later pages it is appended.
                        if (page != 1 || (data != null && data.size() > 0)) {
                            if(page==1){

                                adapter.setNewData(data);
                            }else{

                                adapter.addData(data);

                            }
                        }

                    }
                }
            }
        });
    }


    /**
     * Inner (non-static) class, so convert can use the holder's mContentView for Glide.
     */
    public class PseronVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    public PseronVideoAdapter() {
        super(R.layout.item_person_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean bean) {
        // The cover is loaded from getUrls into the bg image, with bg_find shown if the load
        // fails.
        Glide.with(mContentView).load(bean.getUrls()).error(R.mipmap.bg_find).into((ImageView) holder.getView(R.id.bg));
    }
}
}
