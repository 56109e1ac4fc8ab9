/*
 * Lists the tasks the user has joined, with pull-to-refresh, an empty-state panel and a button
 * that opens the task view. loadData triggers the refresh layout once, whose onRefresh resets page
 * and calls getList. The callback parses the response, replaces or appends rows by page, and
 * closes the spinners. Tapping btn_see starts ViewTaskActivity with the row's task id.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.views.AbsCommonViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.activity.ViewTaskActivity;
import com.lorvito.main.adapter.TaskJoinAdaper;
import com.lorvito.main.bean.TaskCreateBean;
import com.lorvito.main.http.MainHttpUtil;

public class TaskJoinViewHolder extends AbsCommonViewHolder {
    private TaskJoinAdaper adapter;
    /**
     * Chooses replace (1) or append (above 1) for the next response; only the success callback and
     * onRefresh change it.
     */
    private int page = 1;
    /**
     * Shown instead of the list when the first page has no rows.
     */
    private LinearLayout lin_empty;
    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    public TaskJoinViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_tasky;
    }

    @Override
    public void init() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_empty = findViewById(R.id.lin_empty);
        adapter = new TaskJoinAdaper();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The list comes whole (no page is sent), so a load-more would only append it again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Leaves page unchanged; the success callback advances it after a full response.
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to 1 so the coming response replaces the list rather than extending it.
                page = 1;
                getList();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only btn_see reacts; other child clicks are ignored.
                if (view.getId() == R.id.btn_see) {
                    Intent intent = new Intent(mContext, ViewTaskActivity.class);
                    // Reads the outer adapter because the callback parameter shadows it.
                    intent.putExtra("task_id", TaskJoinViewHolder.this.adapter.getData().get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public void loadData() {
        // Only the first call refreshes, and autoRefresh routes through onRefresh so page is reset
        // before the request.
        if (isFirstLoadData()) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();

            }
        }
    }


    private void getList() {
        // The first argument is the constant 1, not page.
        MainHttpUtil.myJoinTasks(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (refreshLayout != null) {
                    // Stops both spinners before the code check, so an error response still ends
                    // the animation; the load-more state set here can be replaced below.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(300, true, true);
                }
                if (code == 200) {
                    if (info.length > 0) {
                        L.w("数据;" + JSON.parseObject(info[0]));
                        // The joined-task response is read into the same TaskCreateBean type as
                        // the created-task list.
                        TaskCreateBean bean = JsonUtil.getJsonToBean(info[0], TaskCreateBean.class);
                        if (page == 1) {
                            // An empty first page hides the list and shows lin_empty; a non-empty
                            // one reverses that.
                            if (bean.getData() == null || bean.getData().isEmpty()) {
                                lin_empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                adapter.setNewData(bean.getData());
                                lin_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Appends without touching the empty panel, since rows already exist.
                            adapter.addData(bean.getData());
                        }
                        // A response of at least 15 rows keeps load-more open and moves page on,
                        // e.g. page 1 with 20 rows becomes page 2; 14 or fewer mark the end.
                        if (bean.getData() != null && bean.getData().size() >= 15) {//加载更多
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
}
