/*
 * Builds the invite-friends screen: the user's invite code, a QR code for it, a reward total and
 * an optional description from one request, plus a list of users who registered through the
 * invitation from another. main() starts both requests. The init response fills invite_code, which
 * both click handlers pass on as an extra, so a tap before that response arrives sends the initial
 * empty string. getList() reads and advances the shared page field, and pull-to-refresh resets it
 * to 1 first. Tapping a row's avatar opens that user's profile.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.WriterException;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.StringUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.InvitationFriendInitBean;
import com.lorvito.main.bean.InviteRegisterSuccessBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.QrCodeUtil;

public class FriendsActivity extends AbsActivity {

    private TextView tv_invite_code, tv_reward;
    private SmartRefreshLayout srl_friends;
    private RecyclerView rv_friends;
    private Button btn_invite;

    private FriendsAdapter adapter;
    /**
     * 1-based page number for the next getList() request; it advances only after a response whose
     * current_page is below last_page.
     */
    private int page = 1;

    /**
     * Stays empty until getInitData() succeeds; both buttons send it as the "invite_code" extra.
     */
    private String invite_code = "";

    private ImageView iv_invite;
    private ImageView iv_qrCode;

    private String mRewardDesc;
    private TextView desc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends;
    }

    @Override
    protected void main() {
        super.main();

        tv_invite_code = findViewById(R.id.tv_invite_code);
        tv_reward = findViewById(R.id.tv_reward);
        srl_friends = findViewById(R.id.srl_friends);
        rv_friends = findViewById(R.id.rv_friends);
        btn_invite = findViewById(R.id.btn_invite);
        iv_invite = findViewById(R.id.iv_invite);
        iv_qrCode = findViewById(R.id.code);
        desc = findViewById(R.id.desc);

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run only when a user bean is loaded; with no bean the invite screen
                // opens straight away. A chk_status other than 2, or a level of 0 or less, shows a
                // toast and returns without starting InviteActivity.
                if (CommonAppConfig.getInstance().getUserBean() != null) {
                    //权限判断
                    if (CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                        ToastUtil.show("身份审核成功才可以邀请好友哦！");
                        return;
                    }
                    if (CommonAppConfig.getInstance().getUserBean().getLevel() <= 0) {
                        ToastUtil.show("当前权限不足，无法邀请好友！");
                        return;
                    }
                }
                startActivity(new Intent(FriendsActivity.this, InviteActivity.class)
                        .putExtra("invite_code", invite_code));
            }
        });
        iv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same review-status check as the invite button, but with no level check.
                if (CommonAppConfig.getInstance().getUserBean() != null) {
                    //权限判断
                    if (CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                        ToastUtil.show("身份审核成功才可以邀请好友哦！");
                        return;
                    }
                }
                startActivity(new Intent(FriendsActivity.this, MyInviterActivity.class)
                        .putExtra("invite_code", invite_code));
            }
        });

        //适配器初始化
        adapter = new FriendsAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_friends.setLayoutManager(manager);
        rv_friends.setAdapter(adapter);

        // The empty view shows whenever the adapter has no rows, including before the first page
        // arrives.
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_no_more, null));

        //禁止上拉加载更多
        srl_friends.setEnableLoadMore(false);

        //刷新、加载更多监听
        srl_friends.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page before the request makes the response go through setNewData,
                // replacing the rows instead of appending to them.
                page = 1;
                getList();
            }
        });

        //初始化接口
        getInitData();

        //列表信息接口获取
        getList();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check ignores a position past the end of the data list, so
                // get(position) is never called out of range.
                if (adapter.getData().size() > position) {
                    InviteRegisterSuccessBean.Data bean = (InviteRegisterSuccessBean.Data) adapter.getData().get(position);
                    if (bean != null) {
                        // The id is concatenated with an empty string because toShowPersonInfo
                        // takes a String.
                        PersonActivity.toShowPersonInfo(mContext, bean.getId() + "");
                    }
                }
            }
        });
    }

    //初始接口【上方邀请码数据】
    private void getInitData() {
        MainHttpUtil.getInvitationFriendInit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    // Only the first info element is parsed; a non-200 code or empty info leaves
                    // the header unchanged.
                    if (info != null && info.length > 0) {
                        InvitationFriendInitBean invitationFriendInitBean = JSON.parseObject(info[0], InvitationFriendInitBean.class);
                        invite_code = invitationFriendInitBean.getInvite_code();
                        tv_invite_code.setText("邀请码 " + invite_code);
                        // The registration link ends with the invite code as its code query
                        // parameter, and the QR image encodes that full link.
                        String linkurl = "https://www.invite.example/h5/reg.html?code=" + invite_code;
                        if (!StringUtil.isEmpty(linkurl)) {

                            try {
                                // On a WriterException the trace is printed and the QR view keeps
                                // whatever image it had before.
                                iv_qrCode.setImageBitmap(QrCodeUtil.Create2DCode(linkurl));

                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        }
                        // String.valueOf hands the reward over as text, so setText never gets a
                        // number that TextView would read as a string resource id.
                        tv_reward.setText(String.valueOf(invitationFriendInitBean.getReward()));
                        mRewardDesc = invitationFriendInitBean.getMessage();
                        // The description replaces the layout's text only when the server sends a
                        // non-empty message.
                        if(!TextUtils.isEmpty(mRewardDesc)) {
                            desc.setText(mRewardDesc);
                        }
                    }
                }
            }
        });
    }

    //底部列表获取
    private void getList() {
        MainHttpUtil.getInviteRegisterSuccessList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The refresh spinner is stopped on every success callback, before the code is
                // checked, so a failed or empty response still ends the refresh.
                srl_friends.finishRefresh();
                if (code == 200 && info != null && info.length > 0) {
                    L.e("邀请好友：" + info[0]);
                    InviteRegisterSuccessBean successBean = JSON.parseObject(info[0], InviteRegisterSuccessBean.class);
                    // A null or empty data list changes nothing: the current rows stay and the
                    // load-more state is left alone.
                    if (successBean.getData() != null && !successBean.getData().isEmpty()) {
                        // Page 1 replaces the rows with setNewData; later pages are appended.
                        if (page == 1) adapter.setNewData(successBean.getData()); else adapter.addData(successBean.getData());
                        // With current_page 1 and last_page 3, page becomes 2 and load more
                        // finishes normally. With current_page 3 of 3, finishLoadMore(200, true,
                        // true) ends it after 200 ms and marks that there is no more data.
                        if (successBean.getCurrent_page() < successBean.getLast_page()) {
                            //不是最后一页
                            page++;
                            srl_friends.finishLoadMore();
                        } else {
                            srl_friends.finishLoadMore(200, true, true);
                        }
                    }
                } else {
                    // A non-200 code or empty info is also treated as the end of the data.
                    srl_friends.finishLoadMore(200, true,true);
                }
            }
        });
    }

    /**
     * Binds each Data row of the invite list to item_invite_register_success.
     */
    public class FriendsAdapter extends BaseQuickAdapter<InviteRegisterSuccessBean.Data, BaseViewHolder> {

        public FriendsAdapter() {
            super(R.layout.item_invite_register_success);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteRegisterSuccessBean.Data item) {
            // A null or empty nickname becomes "", and the reward is joined to "" so it is set as
            // text.
            helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname())
                    .setText(R.id.tv_reward, item.getReword() + "");
            // Rows without an avatar skip the load and clear a recycled row's image.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                RoundedImageView iv_avatar = helper.getView(R.id.iv_avatar);
                Glide.with(mContext).load(item.getAvatar()).into(iv_avatar);
            } else {
                Glide.with(mContext).clear((View) helper.getView(R.id.iv_avatar));
            }
            // Making iv_avatar a child-click target sends avatar taps to the activity's
            // onItemChildClick listener.
            helper.addOnClickListener(R.id.iv_avatar);
        }
    }

}
