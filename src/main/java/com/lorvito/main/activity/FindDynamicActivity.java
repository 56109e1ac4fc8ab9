/*
 * Shows a paged feed of posts in a pull-to-refresh list. It shares its row logic with
 * DynamicDetailsActivity through the static newAdapter() and onRowClick(). The page field drives
 * getList(): refresh and onRestart reset it to 1 and replace the rows, while load-more raises it
 * and appends. A tap on a row's layout opens the post's details. Taps on the author, heart or
 * delete go to onRowClick; a like updates the row from the server's reply and posts NewsLikeNum.
 */
package com.lorvito.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.DialogUitl;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.adapter.FindDynamicAdapter;
import com.lorvito.main.bean.DynamicBean;
import com.lorvito.main.event.NewsLikeNum;
import com.lorvito.main.http.MainHttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The posts of everyone, newest first: like, open a post, open its author, delete one's own.
 */
public class FindDynamicActivity extends AbsActivity {
    private SmartRefreshLayout refreshLayout;
    private View lin_empty;
    private FindDynamicAdapter adapter;
    /**
     * The page to request, counting from 1. Page 1 replaces the list and higher pages append to
     * it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_dynamic;
    }

    @Override
    protected void main() {
        refreshLayout = findViewById(R.id.refresh_layout);
        lin_empty = findViewById(R.id.lin_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = newAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The row body opens the details screen with the post's id. Every other child view
                // goes to the shared handler.
                if (view.getId() == R.id.layout) {
                    Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                    intent.putExtra("id", adapter.getData().get(position).getId());
                    startActivity(intent);
                } else {
                    onRowClick(mContext, adapter, view, position, new Runnable() {
                        @Override
                        public void run() {
                            // After a delete, the empty view appears if that was the last post.
                            lin_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so that the callback takes the replace branch.
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so the callback sees a page above 1 and appends.
                page++;
                getList();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a post or from publishing: show the feed as it is now.
        page = 1;
        getList();
    }

    /** Rows of posts where one's own can be deleted and the heart likes the post. */
    static FindDynamicAdapter newAdapter() {
        return new FindDynamicAdapter(true) {
            @Override
            protected void convert(BaseViewHolder helper, DynamicBean.DataBean item) {
                super.convert(helper, item);
                // A post is one's own when its author id equals the signed-in uid, and a post with
                // no user never shows delete. INVISIBLE keeps the row's layout unchanged.
                boolean mine = item.getUser() != null && item.getUser().getId().equals(CommonAppConfig.getInstance().getUid());
                helper.getView(R.id.remove).setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
                // Registers the heart as a child-click view, so taps on it reach the item-child
                // listener and then onRowClick.
                helper.addOnClickListener(R.id.zan);
            }
        };
    }

    /** A tap on a post's author, heart or delete; afterDelete runs once the post is deleted. */
    static void onRowClick(Context context, FindDynamicAdapter adapter, View view, int position, Runnable afterDelete) {
        // position indexes the adapter's data, as passed in by the child-click listener.
        DynamicBean.DataBean item = adapter.getData().get(position);
        // A tap on the head of a post with no user falls through every branch and does nothing.
        if (view.getId() == R.id.iv_head && item.getUser() != null) {
            PersonActivity.toShowPersonInfo(context, item.getUser().getId());
        } else if (view.getId() == R.id.zan) {
            like(adapter, item, position);
        } else if (view.getId() == R.id.remove) {
            delete(context, adapter, item, position, afterDelete);
        }
    }

    private void getList() {
        MainHttpUtil.getDynamic(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both finish calls run on every reply because the same callback serves refresh
                // and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed reply, or one with no items, keeps the current rows and only toasts the
                // message.
                if (code != 200 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                DynamicBean bean = JSON.parseObject(info[0], DynamicBean.class);
                if (page == 1) {
                    adapter.setNewData(bean.getData());
                } else {
                    adapter.addData(bean.getData());
                }
                lin_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                // Load-more stays on only while pages remain. Page 2 of 3 keeps it on; page 3 of 3
                // turns it off.
                refreshLayout.setEnableLoadMore(bean.getCurrent_page() < bean.getLast_page());
            }

            @Override
            public void onError() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private static void like(final FindDynamicAdapter adapter, final DynamicBean.DataBean item, final int position) {
        MainHttpUtil.onDynamicZan(item.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 200) {
                    ToastUtil.show(msg);
                    return;
                }
                // The reply carries the post's new like state, so the row copies has_hearts and
                // count_hearts from it rather than flipping them locally.
                DynamicBean.DataBean now = JSON.parseObject(info[0], DynamicBean.DataBean.class);
                item.setHas_hearts(now.getHas_hearts());
                item.setCount_hearts(now.getCount_hearts());
                adapter.notifyItemChanged(position);
                // has_hearts above 0 means liked. count_hearts arrives as a string and is parsed
                // to an int for the event.
                EventBus.getDefault().post(new NewsLikeNum(item.getId(), Integer.parseInt(now.getCount_hearts()), now.getHas_hearts() > 0));
            }
        });
    }

    private static void delete(Context context, final FindDynamicAdapter adapter, final DynamicBean.DataBean item, final int position,
                               final Runnable afterDelete) {
        DialogUitl.showSimpleDialog(context, "确定删除这条动态吗？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // deleteDynamic takes an int, so the string id is parsed. A non-numeric id throws
                // NumberFormatException.
                MainHttpUtil.deleteDynamic(Integer.parseInt(item.getId()), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code != 200) {
                            ToastUtil.show(msg);
                            return;
                        }
                        // position was captured when the row was tapped. The row at that index is
                        // removed only after the server confirms the delete.
                        adapter.remove(position);
                        afterDelete.run();
                    }
                });
            }
        });
    }
}
