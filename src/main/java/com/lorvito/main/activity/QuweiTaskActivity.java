/*
 * Lists tasks page by page in a pull-to-refresh list. A refresh resets to page 1, and a load-more
 * asks for the current page number. When an item's child view is tapped, a task whose user id
 * equals the signed-in uid opens MyCreateTaskListActivity with the task id. Any other task opens a
 * dialog that asks for a video address and sends it with joinTask. A task released through
 * ReleaseTaskActivity triggers a new refresh when that screen returns RESULT_OK.
 */
package com.lorvito.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.adapter.QuweiTaskAdapter;
import com.lorvito.main.bean.QuweiTaskBean;
import com.lorvito.main.http.MainHttpUtil;

/**
 * 趣味任务: everyone's tasks. An own task opens its submissions, another's is done by sending a
 * video address.
 */
public class QuweiTaskActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Request code for ReleaseTaskActivity, matched in onActivityResult.
     */
    private static final int REQUEST_RELEASE = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View lin_empty;
    private QuweiTaskAdapter adapter;
    /**
     * Next page to request, 1-based; set to 1 on refresh and advanced only after a full page
     * arrives.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quwei_task;
    }

    @Override
    protected void main() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.my_task).setOnClickListener(this);
        findViewById(R.id.release_task).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        lin_empty = findViewById(R.id.lin_empty);
        adapter = new QuweiTaskAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                QuweiTaskBean.DataBean item = adapter.getData().get(position);
                // A task with no user counts as someone else's and goes to doTask.
                if (item.getUser() != null && CommonAppConfig.getInstance().getUid().equals(item.getUser().getId())) {
                    startActivity(new Intent(mContext, MyCreateTaskListActivity.class).putExtra("task_id", item.getId()));
                } else {
                    doTask(item.getId());
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        // autoRefresh fires onRefresh, so the first page loads by the same path as a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.my_task) {
            startActivity(MyTaskQuweiActivity.class);
        } else {
            startActivityForResult(new Intent(this, ReleaseTaskActivity.class), REQUEST_RELEASE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful release refreshes; a cancelled one leaves the list as it is.
        if (requestCode == REQUEST_RELEASE && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 去完成: the video address is sent as typed.
     */
    private void doTask(final String taskId) {
        final View view = View.inflate(this, R.layout.dialog_task_video, null);
        new AlertDialog.Builder(this)
                .setTitle("提交任务视频")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String video = ((EditText) view.findViewById(R.id.et_video)).getText().toString().trim();
                        // The second argument is always an empty string, and the reply's message
                        // is shown whatever its code.
                        MainHttpUtil.joinTask(taskId, "", video, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                ToastUtil.show(msg);
                            }
                        });
                    }
                }).show();
    }

    private void getList() {
        MainHttpUtil.tastList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Called on every reply, so a pull ends even when the reply fails.
                refreshLayout.finishRefresh();
                // On failure the page number stays, so a later load-more asks for the same page
                // again.
                if (code != 200 || info.length == 0) {
                    refreshLayout.finishLoadMore();
                    ToastUtil.show(msg);
                    return;
                }
                QuweiTaskBean bean = JsonUtil.getJsonToBean(info[0], QuweiTaskBean.class);
                // Page 1 replaces the list and decides whether the empty view shows; later pages
                // append and leave that view as it was.
                if (page == 1) {
                    adapter.setNewData(bean.getData());
                    lin_empty.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    adapter.addData(bean.getData());
                }
                // A full page of 10 (tastList's limit) may have more after it.
                boolean more = bean.getData().size() >= 10;
                // The third argument tells the layout there is no more data when fewer than 10
                // items came. For example, 10 items keep load-more on and move page from 1 to 2,
                // while 7 items stop it and leave page unchanged.
                refreshLayout.finishLoadMore(300, true, !more);
                if (more) {
                    page++;
                }
            }
        });
    }
}
