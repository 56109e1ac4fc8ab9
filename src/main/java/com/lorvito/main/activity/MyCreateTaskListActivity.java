/*
 * Shows the details of one task the user created, identified by the task_id intent extra, along
 * with the members who answered it. getList fetches the details in one request and fills the
 * title, money and progress header. It then puts the member list in the adapter or shows the empty
 * view. Each member row can play the member's video and has reward and refusal buttons. Either
 * button calls handleMemberReward, which sends the choice and then calls getList again so the
 * row's status updates. The field bean keeps the last loaded details, which the play click reads
 * for the task name.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.TaskDetailBean;
import com.lorvito.main.bean.VideoSingleBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.activity.VideoSingleActivity;

import java.util.List;

/**
 * 我创建的任务详情
 */
public class MyCreateTaskListActivity extends AbsActivity {

    private TaskAdapter adapter;
    private int page = 1;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private TextView mTvTaskName;
    private TextView mTvMoney;
    private TextView mTvSchedule;
    /**
     * Last parsed details; the play click in TaskAdapter reads its title, so rows only exist once
     * a load has set it.
     */
    private TaskDetailBean bean;
    /**
     * Shown instead of the list when the first load returns no members.
     */
    private LinearLayout lin_empty;
    //任务id
    private String taskId = "-1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void main() {
        taskId = getIntent().getStringExtra("task_id");
        // Only the exact value -1 closes the screen; the field's default is replaced by the extra
        // before this check.
        if (taskId.equals("-1")) {
            finish();
            return;
        }
        mTvTaskName = findViewById(R.id.tv_task_name);
        mTvMoney = findViewById(R.id.tv_money);
        mTvSchedule = findViewById(R.id.tv_schedule);
        lin_empty = findViewById(R.id.lin_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new TaskAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The details come whole (no page is sent), so a load-more would only append them again.
        refreshLayout.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TaskDetailBean.UserTaskmemberBean model = (TaskDetailBean.UserTaskmemberBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_refuse_item_task_list) {
                    // The refuse button sends state 2 and the reward button sends state 1, the
                    // same codes the adapter shows as rejected and rewarded.
                    handleMemberReward(model.getId(), 2);
                } else if (view.getId() == R.id.tv_give_reward_item_task_list) {
                    handleMemberReward(model.getId(), 1);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        // Starts the first load through onRefresh with page 1.
        refreshLayout.autoRefresh();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取任务详情
     */
    private void getList() {
        // taskId is the only parameter and no page is sent, so every call asks for the same full
        // member list.
        MainHttpUtil.getTaskDetails(taskId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        L.w("返回值:" + info[0]);
                        bean = JSON.parseObject(info[0], TaskDetailBean.class);
                        mTvTaskName.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
                        mTvMoney.setText(bean.getMoney());
                        // Fills the format string with count_hasgive first and count second.
                        mTvSchedule.setText(String.format(getString(R.string.format_submitted), bean.getCount_hasgive(), bean.getCount()));
                        List<TaskDetailBean.UserTaskmemberBean> list = bean.getUser_taskmember();
                        if (page == 1) {
                            // A null or empty member list hides the list and shows lin_empty,
                            // leaving the adapter's data as it was.
                            if (list == null || list.isEmpty()) {
                                lin_empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                //这个接口不支持分页
                                adapter.setNewData(list);
                                lin_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Not reached: load-more is off, as the request takes no page.
                            adapter.addData(list);
                        }
                        // Compares against 15 as if it were a page size, although the request
                        // sends none; a null list counts as a short page and marks no more data.
                        if (list != null && list.size() >= 15) {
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

    public class TaskAdapter extends BaseQuickAdapter<TaskDetailBean.UserTaskmemberBean, BaseViewHolder> {

        public TaskAdapter() {
            super(R.layout.item_task_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TaskDetailBean.UserTaskmemberBean item) {
            ImageView mIvBackground = helper.getView(R.id.iv_background);
            // The background is loaded for every row, even when the member has no user object.
            Glide.with(mContext).load(item.getFace_image()).into(mIvBackground);
            //头像
            if (item.getUser() != null) {
                if (!TextUtils.isEmpty(item.getUser().getAvatar())) {
                    RoundedImageView mIvHead = helper.getView(R.id.iv_head);
                    Glide.with(mContext).load(item.getUser().getAvatar()).into(mIvHead);
                }
                //昵称
                helper.setText(R.id.name, TextUtils.isEmpty(item.getUser().getNickname()) ? "" : item.getUser().getNickname());
                //地址
                helper.setGone(R.id.desc, TextUtils.isEmpty(item.getUser().getArea())).setText(R.id.desc, TextUtils.isEmpty(item.getUser().getArea()) ? "" : item.getUser().getArea());
            }
            //点击视频
            helper.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built at click time, so the task title comes from the latest details held in
                    // bean.
                    VideoSingleBean videoSingleBean = new VideoSingleBean();
                    videoSingleBean.setUser(item.getUser());
                    videoSingleBean.setUrl(item.getVideo_file());
                    videoSingleBean.setTime(item.getCreatetime());
                    videoSingleBean.setTaskName(bean.getTitle());
                    VideoSingleActivity.forward(mContext, videoSingleBean);
                }
            });
            //设置当前状态
            helper.setText(R.id.status, "");
            if (TextUtils.isEmpty(item.getCurrent_status())) {
                helper.getView(R.id.bottom).setVisibility(View.GONE);
            } else {
                // Status 0 and any unknown value show the bottom view; 1 and 2 hide it and show
                // the rewarded or rejected text.
                switch (item.getCurrent_status()) {
                    case "0":
                    default:
                        helper.getView(R.id.bottom).setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        helper.getView(R.id.bottom).setVisibility(View.GONE);
                        helper.setText(R.id.status, getString(R.string.rewarded));
                        break;
                    case "2":
                        helper.getView(R.id.bottom).setVisibility(View.GONE);
                        helper.setText(R.id.status, getString(R.string.rejected));
                        break;
                }
            }
            // Registers both buttons so their taps reach onItemChildClick in main, which tells
            // them apart by view id.
            helper.addOnClickListener(R.id.tv_refuse_item_task_list);
            helper.addOnClickListener(R.id.tv_give_reward_item_task_list);
        }
    }


    //handle各个任务
    private void handleMemberReward(final int memberId, final int state) {
        L.w("memberId:" + memberId);
        L.w("state:" + state);
        // memberId is the row's id from UserTaskmemberBean; a reply other than 200 shows the
        // server message as a toast.
        MainHttpUtil.handleTaskApply(memberId, state, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    // Loads the details again so the member's new status is drawn.
                    getList();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

}
