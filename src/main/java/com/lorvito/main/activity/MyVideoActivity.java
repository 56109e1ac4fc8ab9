/*
 * Shows the signed-in user's own videos in a three-column grid with pull-to-refresh and paged
 * load-more, fetched through MainHttpUtil.videoList. The shared page counter starts at 1 and is
 * reset to 1 on refresh or on a PostVideoBean event. After each successful parse it advances, so
 * it names the next page to request. Tapping an item stamps the current user onto every loaded
 * video, stores the list in VideoStorge and opens the player. Tapping an item's delete child asks
 * for confirmation, then deletes on the server and removes the row. EventBus registration in
 * main() is paired with unregistration in onDestroy.
 */
package com.lorvito.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.activity.ErrorActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.glide.ImgLoader;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.event.PostVideoBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.activity.VideoPlayListActivity;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.utils.VideoStorge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的视频
 */
public class MyVideoActivity extends AbsActivity implements View.OnClickListener {


     SmartRefreshLayout refreshLayout;
     RecyclerView recyclerView;

    /**
     * Next page to request, not the last one shown; getList advances it only after a non-null list
     * is parsed.
     */
    private int page = 1;
    /**
     * Also the end-of-data threshold: a first page with fewer than 15 items marks the list as
     * complete.
     */
    private int pageSize = 15;
    private VideoMyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void main() {
        // Needed for onPostVideoEvent; must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout=findViewById(R.id.refresh_layout);
        recyclerView=findViewById(R.id.recyclerView);
        adapter=new VideoMyAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.bindToRecyclerView(recyclerView);
        // Shown by the adapter whenever its data list is empty, including after the last video is
        // deleted.
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_no_more, null));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses page as already advanced by the previous successful load, so no increment
                // is done here.
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getList();
            }
        });

        // Fires onRefresh, so the first load goes through the page = 1 reset.
        refreshLayout.autoRefresh();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured so the confirm handler deletes the item that was tapped, together with
                // its position at that moment.
                final VideoBean model= (VideoBean) adapter.getData().get(position);
                new AlertDialog.Builder(mContext)
                        .setTitle(getString(R.string.dialog_tip))
                        .setMessage(getString(R.string.tip_sure_remove_video))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteVideo(model.getId(), position);
                            }
                        })
                        .create()
                        .show();

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final UserBean self =  CommonAppConfig.getInstance().getUserBean();
                // Each loaded bean gets a User built from the signed-in user with has_favorite 0,
                // so the player shows the owner's id, avatar and nickname on every video.
                for (VideoBean bean : (List<VideoBean>) adapter.getData()) {
                    VideoBean.User user = new VideoBean.User();
                    user.setId(self.getId());
                    user.setHas_favorite(0);
                    user.setAvatar(self.getAvatar());
                    user.setNickname(self.getNickname());
                    bean.setUser(user);
                }

                // The key "videoListSelf" must match the key passed to forward below, which the
                // player uses to fetch this list; page - 1 is the last page loaded.
                VideoStorge.getInstance().put("videoListSelf", adapter.getData());
                 VideoPlayListActivity.forward(mContext, self.getUser_id(), position, "videoListSelf", page - 1);
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonAppConfig.getInstance().getUserBean() != null) {
                    // Only a user whose chk_status is 2 may open the upload screen; others get a
                    // toast, and with no user bean the tap does nothing.
                    if (CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                        ToastUtil.show("身份审核成功才可以发布上传视频哦！");
                        return;
                    }
                    startActivity(PostVideoActivity.class);
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostVideoEvent(PostVideoBean msg) {
        if (msg != null) {
            if (adapter!=null){
                adapter.setNewData(new ArrayList<VideoBean>());
                page=1;
                getList();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getList() {
        MainHttpUtil.videoList(page, pageSize, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The refresh and load-more end on any response, even one that is not 200, so the
                // spinners never stay stuck.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The response must be 200 with a non-empty info; info[0] is parsed as an object
                // whose "data" field holds the video array.
                if (code == 200 && info != null&&info.length>0) {
                    L.e("我的视频：" + info[0]);
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        L.e("返回数据--》" + obj.toJSONString());
                        List<VideoBean> list = JSON.parseArray(obj.getString("data"), VideoBean.class);
                        if (list != null) {
                            // Example with pageSize 15: a first page of 10 items replaces the
                            // data, finishes load-more with no-more-data set, and page becomes 2.
                            // If the list is null, page is not advanced, so the next load asks for
                            // the same page.
                            if (page == 1) {
                                adapter.setNewData(list);
                                // A first page shorter than a full page tells the layout there is
                                // no more data to load.
                                refreshLayout.finishLoadMore(200, true, list.size() < pageSize);
                            } else {
                                adapter.addData(list);
                                refreshLayout.finishLoadMore();
                            }
                            page++;
                        }
                        L.e("返回自己视频长度--》" + (list == null ? 0 : list.size()));
                    } catch (Exception e) {
                        // Any parse failure opens ErrorActivity with the raw payload and the
                        // exception class and message.
                        ErrorActivity.forward("GetConfig接口返回数据异常", "info[0]:" + info[0] + "\n\n\nException:" + e.getClass() + "---message--->" + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds item_my_video cells and registers the delete view as a child click, which routes it to
     * onItemChildClick rather than onItemClick.
     */
    public class VideoMyAdapter extends BaseQuickAdapter<VideoBean,BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder helper, VideoBean item) {
            helper.addOnClickListener(R.id.delete);
            RoundedImageView img= helper.getView(R.id.img);
            // The cover is loaded only when a face image URL is present.
            if(!TextUtils.isEmpty(item.getFace_image())){
                ImgLoader.display(mContext,item.getFace_image(),img);
            }
        }

        public VideoMyAdapter() {
            super(R.layout.item_my_video);
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideo(String videoid, final int position) {
        // Closed inside the callback whatever the code; on a non-200 response the grid is left
        // unchanged.
        showLoadingDialog("删除中...");
        MainHttpUtil.deleteVideo(videoid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                if (code == 200) {
                    // Deleting the only item replaces the data with a fresh empty list so the
                    // empty view shows; otherwise the row at the position captured when the dialog
                    // opened is removed.
                    if (adapter.getData().size() == 1) {
                        adapter.setNewData(new ArrayList<VideoBean>());
                    } else {
                        adapter.remove(position);
                    }
                }
            }
        });
    }
}
