/*
 * Shows a three-column grid of gifts for one user, either the gifts the user gave or the ones
 * received, chosen once in the constructor. loadData fetches page 1 on first load, and the refresh
 * layout drives later pages. Both endpoints report to one shared mHttpCallback. It reads the
 * shared page field to choose between replacing and appending rows, and it rolls page back when a
 * later page fails. Load more stays off until a response reports pages beyond the current one.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.GiftWallBean;
import com.lorvito.main.http.MainHttpUtil;

/**
 * 礼物墙
 */
public class GiftWallViewHolder extends AbsCommonViewHolder {

    private GiftWallAdapter adapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private String mUid;
    /**
     * True lists the gifts the user gave and false the gifts received. It is fixed for the life of
     * the holder.
     */
    private boolean mIsSend;
    private LinearLayout lin_empty;

    /**
     * Page being requested; while a load more is in flight it is one ahead of the last page shown.
     */
    private int page = 1;

    public GiftWallViewHolder(Context context, ViewGroup parentView, boolean isSend, String uid) {
        super(context, parentView);
        mIsSend = isSend;
        mUid = uid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_party;
    }

    @Override
    public void init() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_empty = findViewById(R.id.lin_empty);

        adapter = new GiftWallAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Stays off until a response shows current_page below last_page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Unlike the follow list, page advances before the request; a failed request
                // rolls it back.
                page++;
                getList(); //加载更多
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;  //刷新
                getList();
            }
        });
    }

    @Override
    public void loadData() {
        if (isFirstLoadData()) {
            page = 1;
            getList();
        }
    }

    private void getList() {
        if (mIsSend) {
            // Both calls ask for 15 items per page for mUid.
            MainHttpUtil.usergiveGift(page, 15, mUid, mHttpCallback);
        } else {
            MainHttpUtil.userreciveGift(page, 15, mUid, mHttpCallback);
        }
    }

    /**
     * One callback instance serves both endpoints, so it reads page when the response arrives
     * rather than fixing it per request.
     */
    public HttpCallback mHttpCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Both spinners end on every success callback, whatever the code.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            if (code == 200 && info != null && info.length > 0) {
                try {
                    GiftWallBean bean = JSON.parseObject(info[0], GiftWallBean.class);
                    if (bean != null) {
                        // Page 1 replaces the list, or empties it and shows the empty view; later
                        // pages only append and never touch the empty view.
                        if (page == 1) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                lin_empty.setVisibility(View.GONE);
                                adapter.setNewData(bean.getData());
                            } else {
                                lin_empty.setVisibility(View.VISIBLE);
                                adapter.setNewData(null);
                            }
                        } else {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                adapter.addData(bean.getData());
                            }
                        }
                        // Example: current_page 1 with last_page 2 enables load more; current_page
                        // 2 with last_page 2 disables it.
                        if (bean.getCurrent_page() < bean.getLast_page()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }

                    }
                } catch (Exception e) {

                }
            } else if (page > 1) {
                // Reached on a non-200 code or empty info: page steps back so the next load more
                // asks for it again. On page 1 nothing changes.
                page--;
            }
        }

        @Override
        public void onError() {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // A failed first page shows the empty view; a failed later page leaves the rows
            // already shown and is asked for again on the next load more.
            if (page == 1) {
                lin_empty.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(false);
            } else {
                page--;
            }
        }
    };

    /**
     * Binds one gift per cell: the icon loaded with Glide, the title, the price with a fixed unit
     * label appended, and the count prefixed with x.
     */
    public class GiftWallAdapter extends BaseQuickAdapter<GiftWallBean.GiftWallEntity, BaseViewHolder> {

        public GiftWallAdapter() {
            super(R.layout.item_gift_wall);
        }

        @Override
        protected void convert(BaseViewHolder holder, GiftWallBean.GiftWallEntity item) {
            ImageView gift_cover = holder.getView(R.id.gift_cover);
            Glide.with(mContext).load(item.getGift().getIco_avatar()).into(gift_cover);
            holder.setText(R.id.gift_name, item.getGift().getTitle());
            holder.setText(R.id.gift_price, item.getGift().getPrice() + "钻石");
            holder.setText(R.id.gift_num, "x" + item.getCount());


        }
    }


}
