/*
 * Shows a paged list of notices of one category, chosen by the "type" intent extra, and lets the
 * user open a notice or mark notices read. main() wires the views, the adapter and the refresh
 * listener, and autoRefresh then starts the first fetch. getList fetches the current page for this
 * screen's type and either replaces or appends the adapter's data, and it moves page forward only
 * after a full page arrives. Tapping a task, party or invitation notice opens the matching screen
 * and calls onReadNotice, which hides that row's red dot once the server confirms. The clear
 * button marks every notice of this type read on the server, then hides all red dots.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.NoticeUserBean;
import com.lorvito.main.event.NoticeRedEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.activity.PartyInvitationActivity;
import com.pelbelia.im.utils.ImDateUtil;

import org.greenrobot.eventbus.EventBus;

public class NoticeUserActivity extends AbsActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * Next page to request. Pull-to-refresh resets it to 1, and getList adds one only after a page
     * of 10 or more items, so a load-more after a short page asks for the same page number again.
     */
    private int page = 1;//消息页数
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private NoticeUserAdapter adapter;
    private ImageView msg_clear_btn;
    private LinearLayout lin_empty;
    private TextView tv_title;

    /**
     * Notice category for this screen, replaced in main() by the intent's "type" extra. It picks
     * the title, the list fetched, whether the clear button can show and which category the clear
     * button resets.
     */
    private String type = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_notice;
    }

    @Override
    protected void main() {
        back = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        msg_clear_btn = findViewById(R.id.msg_clear_btn);
        lin_empty = findViewById(R.id.lin_empty);
        tv_title = findViewById(R.id.tv_title);

        back.setOnClickListener(this);


        adapter = new NoticeUserAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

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

        // autoRefresh starts the refresh animation and calls onRefresh, so the first load goes
        // through the same page-1 path as a manual pull.
        refreshLayout.autoRefresh();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // This local type hides the screen's field: the switch uses the tapped item's own
                // type, and items of any type other than 3, 4 or 5 do nothing on tap.
                String type = NoticeUserActivity.this.adapter.getData().get(position).getType();
                String item_id = NoticeUserActivity.this.adapter.getData().get(position).getItem_id();
                String id = NoticeUserActivity.this.adapter.getData().get(position).getId();

                switch (type) {
                    case "3": //任务通知

                        Intent intent = new Intent(mContext, MyCreateTaskListActivity.class);
                        intent.putExtra("task_id", item_id);
                        startActivity(intent);
                        // The next screen starts without waiting for this call, and the row's red
                        // dot clears only if the server call succeeds.
                        onReadNotice(id, position);
                        break;
                    case "4": //聚会通知
                        Intent partyIntent = new Intent(mContext, PartyDetailsActivity.class);
                        partyIntent.putExtra("tag", item_id);
                        partyIntent.putExtra("type", "1");
                        startActivity(partyIntent);
                        onReadNotice(id, position);
                        break;
                    case "5": //邀约通知

                        // The current user's own nickname and avatar are passed as the invitation
                        // screen's recipient fields.
                        UserBean userBean = CommonAppConfig.getInstance().getUserBean(); //自己

                        Intent invitationIntent = new Intent(mContext, PartyInvitationActivity.class);
                        invitationIntent.putExtra("invitationId", item_id);
                        invitationIntent.putExtra("mToNickName", userBean.getNickname());
                        invitationIntent.putExtra("mToUserAvatar", userBean.getAvatar());
                        mContext.startActivity(invitationIntent);
                        onReadNotice(id, position);

                        break;
                }

            }
        });

        // Any value other than "1" to "5" gets the generic title, and the same value is still sent
        // to the server and checked in setNoticeClear.
        type = getIntent().getStringExtra("type");
        switch (type) {

            case "1":
                tv_title.setText("用户通知");
                break;
            case "2":
                tv_title.setText("动态通知");
                break;
            case "3":
                tv_title.setText("任务通知");
                break;
            case "4":
                tv_title.setText("聚会通知");
                break;
            case "5":
                tv_title.setText("邀约通知");
                break;
            default:
                tv_title.setText("通知");
                break;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks one notice read on the server by its id. On success it clears the red dot at the given
     * position and posts a NoticeRedEvent with the value 2, whatever this screen's type is.
     */
    private void onReadNotice(String id, int position) {
        MainHttpUtil.resetread(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                adapter.clearMsg(position);
                EventBus.getDefault().post(new NoticeRedEvent(2));
            }
        });
    }

    /**
     * 获取消息列表
     */
    private void getList() {

        MainHttpUtil.getNoticeType(page, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a 200 code with at least one info string is parsed, and info[0] holds the
                // JSON for NoticeUserBean. Any other reply just shows msg as a toast.
                if (code == 200 && info != null && info.length > 0) {
                    L.e("聚会列表:" + info[0]);
                    NoticeUserBean noticeUserBean = JsonUtil.getJsonToBean(info[0], NoticeUserBean.class);
                    // Page 1 replaces the whole list and switches between the empty view and the
                    // list. The clear button can appear only when page 1 has items.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();

                        if (noticeUserBean.getData() == null || noticeUserBean.getData().isEmpty()) {
                            lin_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            setNoticeClear(false);
                        } else {
                            adapter.setNewData(noticeUserBean.getData());
                            lin_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            setNoticeClear(true);
                        }
                    } else if (noticeUserBean.getData() != null) {
                        // On later pages, a reply whose data is null adds nothing.
                        adapter.addData(noticeUserBean.getData());
                    }

                    // A page of 10 or more items counts as full: loading finishes with more data
                    // expected and page moves forward. For example, 10 items on page 1 make page 2
                    // for the next load-more. 7 items, or null data, mark no more data, and page
                    // stays as it is. Either way the footer closes after 500 ms.
                    if (noticeUserBean.getData() != null && noticeUserBean.getData().size() >= 10) {
                        refreshLayout.finishLoadMore(500, true, false);
                        page++;
                    } else {
                        refreshLayout.finishLoadMore(500, true, true);
                    }

                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * Hides the clear button when the list is empty or the type is "1". Otherwise it shows the
     * button and attaches this activity as its click listener.
     */
    private void setNoticeClear(boolean clearValid) {
        if (!clearValid || type.equals("1")) {
            msg_clear_btn.setVisibility(View.GONE);
        } else {
            msg_clear_btn.setVisibility(View.VISIBLE);
            msg_clear_btn.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.msg_clear_btn) {
            // The server call and the event below both use this screen's own type.
            MainHttpUtil.resetreadbytype(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 200) {
                        // The event carries this screen's category as a number, and it is posted
                        // only after a 200 reply.
                        EventBus.getDefault().post(new NoticeRedEvent(Integer.parseInt(type)));
                        if (adapter != null) {
                            adapter.clearAllMsg();
                        }
                    }
                }
            });

        }
    }

    /**
     * Binds each notice's title, content, relative time and red dot. Status 1 shows the dot and
     * any other status hides it. Both clear methods set status 2, which hides dots locally without
     * fetching the list again.
     */
    public class NoticeUserAdapter extends BaseQuickAdapter<NoticeUserBean.DataBean, BaseViewHolder> {


        public NoticeUserAdapter() {
            super(R.layout.item_user_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeUserBean.DataBean item) {
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_time, ImDateUtil.getTimeAgo(item.getCreatetime()));
            View view = helper.getView(R.id.red_view);
            if (item.getStatus() == 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }


        }


        public void clearAllMsg() {
            // notifyDataSetChanged rebinds every row, so every dot hides at once. An empty list is
            // left untouched.
            if (getData() != null && getData().size() > 0) {
                for (NoticeUserBean.DataBean noticeUserBean : getData()) {
                    noticeUserBean.setStatus(2);
                }
                notifyDataSetChanged();
            }
        }

        public void clearMsg(int position) {
            // The size check skips positions past the end, for example when the list was refreshed
            // and got shorter while the read request was pending.
            if (getData() != null && getData().size() > position) {
                getData().get(position).setStatus(2);
                notifyItemChanged(position, R.id.redview);
            }
        }


    }
}
