/*
 * Shows the detail of one task, plus the current user's own submission for it, loaded from the
 * server by task id. main() reads the "task_id" extra, binds the views and sets up
 * pull-to-refresh, whose refresh callback calls getList(). getList() parses the reply into the
 * shared bean field and fills the header views. When the reply holds an own submission, it also
 * sets the cover image, the video address and the status text. The play button reads bean and
 * video, so it starts playback only after a successful fetch that included a submission.
 */
package com.lorvito.main.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.TaskDetailBean;
import com.lorvito.main.bean.VideoSingleBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.activity.VideoSingleActivity;

public class ViewTaskActivity extends AbsActivity {
    private TextView mTvTaskName;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_schedule;
    private TextView tv_price;
    private ImageView iv_play;
    private TextView tv_status;
    private ImageView iv_background;
    SmartRefreshLayout refreshLayout;
    private String taskId = "-1";
    /**
     * Address of the own submission's video, set on each successful fetch that has a submission;
     * it stays empty until then and is passed to the player unchanged.
     */
    private String video="";
    /**
     * Last parsed task detail, null until the first successful fetch; the play button checks it
     * before building a playback bean.
     */
    private TaskDetailBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_task;
    }

    @Override
    protected void main() {
        super.main();
        taskId = getIntent().getStringExtra("task_id");
        // "-1" marks an unusable task id, so the screen closes before any view is bound or request
        // is sent.
        if (taskId.equals("-1")) {
            finish();
            return;
        }
        mTvTaskName = findViewById(R.id.tv_title);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_info);
        tv_schedule = findViewById(R.id.tv_schedule);
        tv_price = findViewById(R.id.tv_price);
        iv_play = findViewById(R.id.iv_play);
        tv_status = findViewById(R.id.tv_status);
        iv_background = findViewById(R.id.iv_background);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only refresh does work; the load-more callback is empty and load-more is switched off
        // further down.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList();
            }
        });
        // autoRefresh fires onRefresh, which calls getList(), so this line starts the first load;
        // the listener must already be set for that to happen.
        refreshLayout.autoRefresh();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed because the user and creation time passed to the player
                // come from the own submission, not from the task.
                if (null != bean && null != bean.getMyinfo()) {
                    VideoSingleBean videoBean = new VideoSingleBean();
                    videoBean.setUser(bean.getMyinfo().getUser());
                    videoBean.setUrl(video);
                    videoBean.setTime(bean.getMyinfo().getCreatetime());
                    videoBean.setTaskName(bean.getTitle());
                    VideoSingleActivity.forward(mContext, videoBean);
                }
            }
        });
    }

    /**
     * 获取任务详情
     */
    private void getList() {
        // Each refresh sends a new request for the same taskId and overwrites bean with the reply.
        MainHttpUtil.getTaskDetails(taskId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (refreshLayout != null) {
                    // The refresh indicator is closed on every successful callback, even when the
                    // code is not 200, so the spinner never stays open.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Only a 200 reply with at least one element is shown, and only its first element
                // is parsed.
                if (code == 200 && info != null && info.length > 0) {
                    L.w("返回值:" + info[0]);
                    bean = JSON.parseObject(info[0], TaskDetailBean.class);
                    mTvTaskName.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
                    Glide.with(mContext).load(bean.getUser().getAvatar()).into(iv_avatar);
                    tv_name.setText(bean.getUser().getNickname());
                    tv_info.setText(bean.getUser().getArea());
                    tv_price.setText(bean.getMoney());
                    // Fills the format_submitted string with the number of entries in
                    // user_taskmember and the task's count, for example 3 and 10.
                    tv_schedule.setText(String.format(mContext.getString(R.string.format_submitted), bean.getUser_taskmember().size(), bean.getCount()));
                    // Without an own submission there is no cover, video or status to show.
                    if (bean.getMyinfo() == null) {
                        return;
                    }
                    Glide.with(mContext).load(bean.getMyinfo().getFace_image()).into(iv_background);
                    video = bean.getMyinfo().getVideo_file();
                    // The status code arrives as a string: "1" shows rewarded, "2" rejected, and
                    // "0" or any unknown code falls back to pending.
                    switch (bean.getMyinfo().getCurrent_status()) {
                        case "0":
                            tv_status.setText(getString(R.string.pending));
                            break;
                        case "1":
                            tv_status.setText(getString(R.string.rewarded));
                            break;
                        case "2":
                            tv_status.setText(getString(R.string.rejected));
                            break;
                        default:
                            tv_status.setText(getString(R.string.pending));
                            break;
                    }
                }
            }
        });

    }
}
