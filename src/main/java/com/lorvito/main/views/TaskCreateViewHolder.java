/*
 * Lists the tasks the user created, with pull-to-refresh, an empty-state panel and a button that
 * opens the task's detail list. loadData triggers the refresh layout on first load, which calls
 * onRefresh and then getList; the response callback fills the adapter and closes the refresh and
 * load-more spinners. page decides whether a response replaces or extends the list and whether the
 * empty panel can show. Tapping btn_see starts MyCreateTaskListActivity with the row's task id.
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
import com.lorvito.main.activity.MyCreateTaskListActivity;
import com.lorvito.main.adapter.TaskCreateAdapter;
import com.lorvito.main.bean.TaskCreateBean;
import com.lorvito.main.http.MainHttpUtil;

public class TaskCreateViewHolder extends AbsCommonViewHolder {
    private TaskCreateAdapter adapter;
    /**
     * Read only to choose between replace (1) and append (above 1); it is not sent to the server.
     */
    private int page = 1;
    /**
     * Shown in place of the list when the first page comes back empty.
     */
    private LinearLayout lin_empty;
    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    public TaskCreateViewHolder(Context context, ViewGroup parentView) {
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
        adapter = new TaskCreateAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Makes the list use this adapter and gives the adapter a reference to the list.
        adapter.bindToRecyclerView(recyclerView);
        // The list comes whole (no page is sent), so a load-more would only append it again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only reachable if load-more is turned back on, since it is disabled above.
                page++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next response replace the list instead of appending.
                page = 1;
                getList();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Other child views registered by the adapter only log.
                if(view.getId() == R.id.btn_see){
                    L.w("测试");
                    Intent intent = new Intent(mContext, MyCreateTaskListActivity.class);
                    // The outer adapter field is used because the listener parameter shadows it.
                    intent.putExtra("task_id",TaskCreateViewHolder.this.adapter.getData().get(position).getId());
                    mContext.startActivity(intent);
                }else {
                    L.w("测试2");
                }
            }
        });
    }
    @Override
    public void loadData() {
        // autoRefresh shows the spinner and fires onRefresh, which resets page and calls getList,
        // so the first load goes through the same path as a pull.
        if(isFirstLoadData()){
            if(refreshLayout!=null){
                refreshLayout.autoRefresh();
            }
        }
    }


    private void getList(){
        // The first argument is fixed at 1 and does not follow page.
        MainHttpUtil.myTaskList(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(refreshLayout!=null){
                    // Both spinners are closed before checking code, so a failed response still
                    // stops the animation; finishLoadMore here marks no more data, which may be
                    // overridden below.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(300,true,true);
                }
                L.w("code:"+code);
                L.w("length:"+info.length);
                if (code == 200) {
                    if (info.length > 0) {
                        L.w("数据;"+JSON.parseObject(info[0]));
                        // info[0] is parsed into TaskCreateBean, whose getData holds the rows.
                        TaskCreateBean bean = JsonUtil.getJsonToBean(info[0], TaskCreateBean.class);
                        if(page == 1){
                            // On page 1, a null or empty list hides the list and shows lin_empty;
                            // any rows swap the two back.
                            if(bean.getData()==null||bean.getData().isEmpty()){
                                lin_empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else{
                                adapter.setNewData(bean.getData());
                                lin_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // On later pages rows are appended and the empty panel is left as it
                            // is.
                            adapter.addData(bean.getData());
                        }
                        // Fifteen or more rows are taken as a full page: load-more stays open and
                        // page advances, e.g. 15 rows on page 1 make page 2; 7 rows mark no more
                        // data and page stays.
                        if(bean.getData()!=null&&bean.getData().size()>=15){//加载更多
                            refreshLayout.finishLoadMore(300,true,false);
                            page++;
                        }else{
                            refreshLayout.finishLoadMore(300,true,true);
                        }

                    }
                }
            }
        });
    }
}
