/*
 * Shows the user's own photos in a three-column grid, loaded page by page through
 * MainHttpUtil.getPhotoList and reloaded from page 1 on start, on every resume and whenever a
 * ReleaseAlbumEvent arrives on the default EventBus. The shared page field drives paging: a
 * refresh resets it to 1, and getList either replaces or appends the parsed list. getList advances
 * page only when a full page of pageSize items comes back. Tapping an item's delete child asks for
 * confirmation, then deletePhoto removes the photo on the server and from the adapter. Tapping an
 * image opens a preview of the whole loaded list at that position.
 */
package com.lorvito.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.PhotoBean;
import com.lorvito.main.event.ReleaseAlbumEvent;
import com.lorvito.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的相册
 */

public class MyAlbumActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Next page to request; it starts at 1 and onRefresh resets it to 1. getList advances it only
     * after a full page arrives, so a short or failed load leaves it on the same page for the next
     * load-more.
     */
    private int page = 1;
    /**
     * Items requested per page; getList also compares the returned count with it to decide whether
     * more pages exist.
     */
    private int pageSize = 15;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private AlbumAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_album;
    }

    @Override
    protected void main() {
        // Registered here and unregistered in onDestroy, so onReleaseAlbumEvent only fires while
        // this screen exists.
        EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new AlbumAdapter();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Shown by the adapter whenever its data list is empty, including after deletePhoto clears
        // the last photo.
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_no_more, null));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: page already holds the next page number, because getList advanced
                // it after the last full page.
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        // Starts the first load through onRefresh, so page is 1 for it.
        refreshLayout.autoRefresh();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item and position are captured now; the later delete sends this item's id
                // and removes whatever row sits at this position.
                final PhotoBean.Data model = (PhotoBean.Data) adapter.getData().get(position);
                new AlertDialog.Builder(mContext)
                        .setTitle(getString(R.string.dialog_tip))
                        .setMessage(getString(R.string.tip_sure_remove_photo))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePhoto(model.getId(), position);
                    }
                }).create().show();

            }
        });
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseNewsActivity.onRelease(MyAlbumActivity.this, 2);
            }
        });
    }

    @Subscribe
    public void onReleaseAlbumEvent(ReleaseAlbumEvent event) {
        // Reloads from page 1 so a newly released photo appears in the grid.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also reloads from page 1 on every resume; a refresh already running (the first load, or one
     * after an upload) is not started twice, so no page is appended twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout.autoRefresh();
    }

    /**
     * 获取照片列表
     */
    private void getList() {
        MainHttpUtil.getPhotoList(page, pageSize, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Any other code, or a missing or empty info array, leaves the list and page
                // untouched; the refresh indicators are already stopped above.
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        L.e("lazy", info[0]);
                        // info[0] holds the JSON body; only its data list is used.
                        List<PhotoBean.Data> list = JSON.parseObject(info[0], PhotoBean.class).getData();
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // With pageSize 15, a reply of 15 items keeps load-more open and moves
                        // page from 1 to 2. A reply of 9 marks no more data and leaves page
                        // unchanged, so only a refresh loads again.
                        if (list.size() >= pageSize) {
                            refreshLayout.finishLoadMore(300, true, false);
                            page++;
                        } else {
                            refreshLayout.finishLoadMore(300, true, true);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public class AlbumAdapter extends BaseQuickAdapter<PhotoBean.Data, BaseViewHolder> {

        public AlbumAdapter() {
            super(R.layout.item_my_album);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PhotoBean.Data item) {
            helper.addOnClickListener(R.id.delete);
            final RoundedImageView img = helper.getView(R.id.img);
            // With an empty URL the image and its preview click are cleared, so a recycled
            // holder keeps nothing of the previous item.
            if (TextUtils.isEmpty(item.getUrl())) {
                Glide.with(mContext).clear(img);
                img.setOnClickListener(null);
            } else {
                Glide.with(mContext).load(item.getUrl())
                        .into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every item currently loaded goes into the preview, not only the tapped
                        // one, so the preview can move through the whole loaded album.
                        List<PhotoBean.Data> list = getData();
                        // 列表预览
                        ArrayList<ImageItem> images = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ImageItem bean = new ImageItem();
                            // Every entry gets the tapped view's size, as the real image sizes are
                            // not known here.
                            bean.height = v.getHeight();
                            bean.width = v.getWidth();
                            bean.name = list.get(i).getDesc();
                            bean.path = list.get(i).getUrl();
                            images.add(bean);
                        }
                        Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", images);
                        // The preview opens at the tapped holder's current adapter position, which
                        // matches this item's index in the list built above.
                        intent.putExtra("selected_image_position", helper.getAdapterPosition());
                        intent.putExtra("extra_from_items", true);
                        intent.putExtra("is_hint_remove", true);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 删除照片
     */
    private void deletePhoto(int id, final int position) {
        // The loading dialog stays up until the reply arrives and is closed for any code, while
        // the adapter changes only on 200.
        showLoadingDialog("删除中...");
        MainHttpUtil.deletePhoto(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                if (code == 200) {
                    // When the last photo goes, an empty list is set instead of removing row 0, so
                    // the adapter shows its empty view.
                    if (adapter.getData().size() == 1) {
                        adapter.setNewData(new ArrayList<PhotoBean.Data>());
                    } else {
                        adapter.remove(position);
                    }
                }
            }
        });
    }

}
