/*
 * Shows a paged vertical list of followed users from MainHttpUtil.getAttentionMy, ten rows per
 * page, with pull-to-refresh, load more and an empty view. init wires the views, the row click
 * handling and the refresh listener, and registers with EventBus. onDestroy unregisters, so the
 * two calls are paired. getList and the refresh callbacks share the page field: refresh and the
 * first loadData reset it to 1, and only a successful page that is not the last advances it. The
 * cancel button sends an unfollow request, and a row changes only when onFollowEvent receives a
 * FollowEvent and matches the row by uid.
 */
package com.lorvito.main.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.event.FollowEvent;
import com.iubgdfy.common.http.CommonHttpUtil;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.WordUtil;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.activity.PersonActivity;
import com.lorvito.main.adapter.FollowMyAdapter;
import com.lorvito.main.bean.FollowBean;
import com.lorvito.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowMyViewHolder extends AbsCommonViewHolder {

    /**
     * Holds the rows shown in the list; onFollowEvent edits the adapter's data list in place.
     */
    private FollowMyAdapter adapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private LinearLayout lin_empty;

    /**
     * Next page to request, starting at 1. It only advances after a page arrives that is not the
     * last, so a failed load more asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;

    public FollowMyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_follow;
    }

    @Override
    public void init() {
        // Paired with the unregister in onDestroy, so onFollowEvent receives events only between
        // init and onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_empty = findViewById(R.id.lin_empty);
        adapter = new FollowMyAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data list at the clicked position.
                FollowBean.Data model = (FollowBean.Data) adapter.getData().get(position);
                if (view.getId() == R.id.tv_cancel_follow) {
                    // A value of 0 or below sends the unfollow request at once; any positive value
                    // asks for confirmation first.
                    if (model.getIsBothFavorit() <= 0) { //没有互粉
                        cancelFollowUser(model.getUser().getId());
                    } else { //互相粉
                        // The nickname falls back to an empty string when the user or the name is
                        // missing, so the message still formats.
                        String followName = "";
                        if (model.getUser() != null) {
                            String name = model.getUser().getNickname();
                            if (!TextUtils.isEmpty(name)) {
                                followName = name;
                            }
                        }
                        String msg = WordUtil.getString(R.string.format_tip_cancel_follow, followName);
                        new AlertDialog.Builder(mContext)
                                .setTitle(WordUtil.getString(R.string.dialog_tip))
                                .setMessage(msg)
                                .setNegativeButton(WordUtil.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(WordUtil.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // -1 marks a missing user; in that case confirming only
                                        // closes the dialog and sends no request.
                                        int uid = -1;
                                        if (model.getUser() != null) {
                                            uid = model.getUser().getId();
                                        }
                                        if (uid != -1) {
                                            cancelFollowUser(uid);
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                } else if (view.getId() == R.id.iv_avatar_item_follow) {
                    Intent intent = new Intent(mContext, PersonActivity.class);
                    // The uid is passed as a string extra under the key toUid.
                    intent.putExtra("toUid", String.valueOf(model.getUser().getId()));
                    mContext.startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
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

    /**
     * Requests the current page and reads the response from info[0] as a FollowBean. On failure,
     * onError only ends both spinners and leaves page and the rows untouched.
     */
    private void getList() {
        MainHttpUtil.getAttentionMy(page, pageSize, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Refresh ends on every success callback, including non-200 codes; the load-more
                // spinner ends only in the branches below.
                refreshLayout.finishRefresh();
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        FollowBean bean = JSON.parseObject(info[0], FollowBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                // An empty first page turns off load more, shows the empty view
                                // and returns before any rows are set.
                                if (page == 1 && bean.getData().size() <= 0) {
                                    refreshLayout.setEnableLoadMore(false);
                                    lin_empty.setVisibility(View.VISIBLE);

                                    return;
                                }
                                lin_empty.setVisibility(View.INVISIBLE);
                                // Page 1 replaces the rows and later pages are appended. While
                                // pages remain, page advances; on the last page load more is
                                // marked as having no more data.
                                if (page == 1) adapter.setNewData(bean.getData()); else adapter.addData(bean.getData());
                                // Example: current_page 1 with last_page 3 moves page to 2.
                                // current_page 3 with last_page 3 leaves page at 3, and
                                // finishLoadMore(200, true, true) ends loading after 200 ms as a
                                // success with no more data.
                                if (bean.getCurrent_page() < bean.getLast_page()) {
                                    page++;
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMore(200, true, true);
                                }

                            }
                        }
                    }

                }
            }

            @Override
            public void onError() {
                super.onError();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Sends the uid as a string with a null callback, so nothing here updates the list. A row
     * changes only if a FollowEvent for that uid later reaches onFollowEvent.
     */
    private void cancelFollowUser(int followUid) {
        CommonHttpUtil.setAttention(followUid + "", null);
    }

    /**
     * Runs on the main thread, so it can change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (adapter != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                // The row's int uid is turned into a string to compare with the event's toUid; the
                // loop stops after the first matching row.
                if ((adapter.getData().get(i).getUser().getId() + "").equals(e.getToUid())) {
                    adapter.getData().get(i).setIsBothFavorit(e.getIsAttention());
                    // The view id goes in as the payload, so the adapter can rebind just the
                    // follow button instead of the whole row.
                    adapter.notifyItemChanged(i, R.id.tv_cancel_follow);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
