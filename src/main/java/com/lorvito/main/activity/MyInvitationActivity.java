/*
 * Lists the user's invitations in a pull-to-refresh, paged list and opens PartyInvitationActivity
 * for a tapped row. main wires the adapter and the refresh listener, then starts an automatic
 * refresh. Refresh and load-more both go through getList, which fetches the page held in the
 * shared page field, parses the JSON reply and replaces or appends rows. Status changes arrive
 * through EventBus, registered in main and unregistered in onDestroy, and rewrite the status of
 * matching rows in place. Each row shows the sender and receiver avatars and names, title, reward,
 * status text, start time and address.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.glide.ImgLoader;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.DateUtils;
import com.iubgdfy.common.utils.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.InvitationBean;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.activity.PartyInvitationActivity;
import com.pelbelia.im.event.InvitationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 邀请
 */
public class MyInvitationActivity extends AbsActivity implements View.OnClickListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Holds the rows shown in recyclerView; the click listener and onInvitationEvent read and
     * change its data list directly.
     */
    private InvitaionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_my;
    }

    @Override
    protected void main() {
        // Registering here lets onInvitationEvent see status changes posted while this screen is
        // alive. The matching unregister in onDestroy stops EventBus from holding the destroyed
        // activity.
        EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new InvitaionAdapter();
        // Inflated with no parent. The adapter shows this view whenever its data list is empty,
        // such as before the first page arrives.
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_no_more, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // Pull-down resets page to 1, so getList replaces the list. Load-more keeps page, which
        // getList has already advanced past the last loaded page.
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
        // Triggers onRefresh, so the first request asks for page 1.
        refreshLayout.autoRefresh();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's id is sent as a String. The receiving user's nickname and
                // avatar fall back to empty strings when touser is null or a field is empty, so
                // PartyInvitationActivity gets no null extra from here.
                InvitationBean.Data item = (InvitationBean.Data) adapter.getData().get(position);
                Intent intent = new Intent(MyInvitationActivity.this, PartyInvitationActivity.class);
                String nickName = "";
                String avatar = "";
                if (item.getTouser() != null) {
                    nickName = !TextUtils.isEmpty(item.getTouser().getNickname()) ? item.getTouser().getNickname() : "";
                    avatar = !TextUtils.isEmpty(item.getTouser().getAvatar()) ? item.getTouser().getAvatar() : "";
                }
                intent.putExtra("invitationId", String.valueOf(item.getId()));
                intent.putExtra("mToNickName", nickName);
                intent.putExtra("mToUserAvatar", avatar);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Next page number to request. Example: after a reply with current_page 1 and last_page 3, it
     * becomes 2, so the next load-more asks for page 2.
     */
    private int page = 1;

    @Override
    public void onClick(View view) {
    }

    /**
     * 我的邀请
     */
    private void getList() {
        // Requests the page in the page field; all handling below runs inside the success
        // callback.
        MainHttpUtil.getInvitationList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The refresh and load-more spinners are stopped on every success callback, before
                // any check, so they never stay stuck on a bad response.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Non-200 codes or an empty info array leave the list unchanged; only the spinners
                // were stopped.
                if (code == 200 && info != null && info.length > 0) {
                    if (info.length > 0) {
                        L.e("邀请：" + info[0]);
                    }
                    InvitationBean invitationBean = JSON.parseObject(info[0], InvitationBean.class);
                    // An empty or unparseable page returns early without clearing the current
                    // items.
                    if (invitationBean == null || invitationBean.getData() == null || invitationBean.getData().isEmpty()) {
                        return;
                    }
                    // Page 1 replaces the list and later pages are appended. While more pages
                    // remain, page advances; on the last page load-more is closed with no more data.
                    if (page == 1) adapter.setNewData(invitationBean.getData()); else adapter.addData(invitationBean.getData());
                    // Example: current_page 3 and last_page 3 take the else branch, which keeps
                    // page at 3 and marks that no more data remains.
                    if (invitationBean.getCurrent_page() < invitationBean.getLast_page()) {
                        refreshLayout.finishLoadMore();
                        page++;
                    } else {
                        // In SmartRefreshLayout's finishLoadMore(delayed, success, noMoreData),
                        // this ends loading after 200 ms as a success and turns off further
                        // load-more.
                        refreshLayout.finishLoadMore(200, true, true);
                    }
                }
            }
        });
    }

    /**
     * 邀请状态变更时，刷新对应条目的状态
     */
    @Subscribe
    public void onInvitationEvent(InvitationEvent event) {
        // Ids are compared as strings because the event carries a string id, and every matching
        // row is updated, not only the first. Each changed row is notified with R.id.tv_status as
        // the payload. With no thread mode given, EventBus calls this on the posting thread.
        if (!TextUtils.isEmpty(event.getId()) && adapter != null && adapter.getData() != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if ((adapter.getData().get(i).getId() + "").equals(event.getId())) {
                    adapter.getData().get(i).setStatus(event.getStatus());
                    adapter.notifyItemChanged(i, R.id.tv_status);
                }
            }
        }
    }

    /**
     * Binds each InvitationBean.Data to an item_invitation row; convert runs for every row as it
     * is bound.
     */
    public class InvitaionAdapter extends BaseQuickAdapter<InvitationBean.Data, BaseViewHolder> {
        public InvitaionAdapter() {
            super(R.layout.item_invitation);
        }

        @Override
        protected void convert(BaseViewHolder holder, InvitationBean.Data data) {
            // iv_head1 shows the sending user (fromuser) and iv_head2 the receiving user (touser).
            ImageView iv_head1 = holder.getView(R.id.iv_head1);
            ImageView iv_head2 = holder.getView(R.id.iv_head2);

            String nickName = "";
            String avatar = "";
            if (data.getFromuser() != null) {
                nickName = !TextUtils.isEmpty(data.getFromuser().getNickname()) ? data.getFromuser().getNickname() : "";
                avatar = !TextUtils.isEmpty(data.getFromuser().getAvatar()) ? data.getFromuser().getAvatar() : "";
            }
            // The placeholder colour is set whenever there is no avatar, so a recycled row does
            // not keep the previous row's image.
            if (!TextUtils.isEmpty(avatar)) {
                ImgLoader.display(mContext, avatar, iv_head1);
            } else {
                iv_head1.setImageResource(R.color.default_image_color);
            }
            String inviteeNickName = "";
            String inviteeAvatar = "";
            if (data.getTouser() != null) {
                inviteeNickName = !TextUtils.isEmpty(data.getTouser().getNickname()) ? data.getTouser().getNickname() : "";
                inviteeAvatar = !TextUtils.isEmpty(data.getTouser().getAvatar()) ? data.getTouser().getAvatar() : "";
            }
            if (!TextUtils.isEmpty(inviteeAvatar)) {
                ImgLoader.display(mContext, inviteeAvatar, iv_head2);
            } else {
                iv_head2.setImageResource(R.color.default_image_color);
            }
            // Logs the raw start time next to the current epoch milliseconds for each bound row.
            L.e( "邀请时间：" + data.getStart_time() + "；当前时间：" + System.currentTimeMillis());
            // A null title or address shows as empty text. The reward gets the diamond suffix, the
            // status goes through getStatusText, and the start time is formatted by
            // DateUtils.getDateToHHMM.
            holder.setText(R.id.tv_title, !TextUtils.isEmpty(data.getTitle()) ? data.getTitle() : "")
                    .setText(R.id.tv_reward, data.getReward() + "钻石")
                    .setText(R.id.tv_status, getStatusText(data.getStatus()))
                    .setText(R.id.tv_start_time, DateUtils.getDateToHHMM(data.getStart_time()))
                    .setText(R.id.tv_address, TextUtils.isEmpty(data.getAddr()) ? "" : data.getAddr())
                    .setText(R.id.tv_invite_initiator, nickName)
                    .setText(R.id.tv_invite_invitees, inviteeNickName);
        }
    }

    /**
     * Maps status codes 0 to 5 to their display text; any other value falls back to the same text
     * as 0.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 0:
                return "待处理";
            case 1:
                return "已接收";
            case 2:
                return "已参与";
            case 3:
                return "未参加";
            case 4:
                return "完成";
            case 5:
                return "拒绝";
        }
        return "待处理";
    }
}
