/*
 * Wallet screen showing the balance and one of three record lists, recharge, spending or
 * withdrawal, chosen by the type field (1, 2 or 3). Every refresh resets the shared page counter
 * to 1 and calls the loader for the current type. That loader clears its adapter on page 1 and
 * requests the page. If more pages remain, it appends the rows and advances page; otherwise it
 * replaces the rows and marks no more data. onRecharge, onTransaction and onWithdrawal change
 * type, swap the visible group and refresh again. Returning with RESULT_OK from the recharge or
 * withdrawal screen reloads the balance through getUserInfo() and reloads the matching list.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvito.main.R;
import com.lorvito.main.bean.PaylogRecordBean;
import com.lorvito.main.bean.RechargeRecordBean;
import com.lorvito.main.bean.WithdrawalRecordBean;
import com.lorvito.main.dialog.WalletStatusSelectFragment;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.utils.ImDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Recharge rows; unlike the other two adapters it is attached with setAdapter rather than
     * bindToRecyclerView.
     */
    private RechargeAdapter adapter;
    private WithdrawalAdapter mWithdrawalAdapter;
    private TransactionAdapter mTransactionAdapter;
    private RecyclerView recyclerView;
    private RecyclerView withdrawalRecyclerView;
    private RecyclerView transaction_recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * 1 is recharge, 2 spending and 3 withdrawal. It picks the visible group in showRecordType()
     * and the loader called on refresh. Any value other than 1 or 2 makes refresh load
     * withdrawals.
     */
    private int type = 1;
    /**
     * Next page to request, shared by all three loaders; each refresh, and each reload in
     * onActivityResult, sets it back to 1 before loading.
     */
    private int page = 1;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView balance;
    private TextView status_num;
    private TextView status2_num;//提现
    private ViewGroup transaction;
    private ViewGroup withdrawal;
    private ViewGroup mRechargeGroup;
    private TextView wallet_type;
    private TextView status_num_transaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }


    /**
     * Request codes 100 and 101 tie the recharge and withdrawal screens to their branches in
     * onActivityResult.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wallet_type) {
            WalletStatusSelectFragment typeSelectFragment = new WalletStatusSelectFragment();
            typeSelectFragment.show(getSupportFragmentManager(), "WalletStatusSelectFragment");
        } else if (view.getId() == R.id.recharege) {
            Intent intent = new Intent(this, RechargeActivity.class);
            startActivityForResult(intent, 100);
        } else if (view.getId() == R.id.withdrawal_layout) {
            Intent intent = new Intent(this, WithdrawalActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void main() {
        refreshLayout = findViewById(R.id.refresh_layout);
        balance = findViewById(R.id.balance);
        status_num = findViewById(R.id.status_num);
        status2_num = findViewById(R.id.status2_num);

        transaction = findViewById(R.id.transaction);
        status_num_transaction = findViewById(R.id.status_num_transaction);
        withdrawal = findViewById(R.id.withdrawal);
        mRechargeGroup = findViewById(R.id.recharge);

        // type starts at 1, so at this point only the recharge group is visible.
        showRecordType();
        recyclerView = findViewById(R.id.recyclerView);
        withdrawalRecyclerView = findViewById(R.id.withdrawalRecyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        withdrawalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wallet_type = findViewById(R.id.wallet_type);
        adapter = new RechargeAdapter();
        // Shown while the recharge list is empty, including right after a page-1 clear while the
        // request is still running.
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_no_more, null));
        mWithdrawalAdapter = new WithdrawalAdapter();
        wallet_type.setOnClickListener(this);
        findViewById(R.id.recharege).setOnClickListener(this);
        findViewById(R.id.withdrawal_layout).setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        mWithdrawalAdapter.bindToRecyclerView(withdrawalRecyclerView);
        mWithdrawalAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_no_more, null));

        //消费记录
        transaction_recyclerView = findViewById(R.id.transaction_recyclerView);
        transaction_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mTransactionAdapter = new TransactionAdapter();
        mTransactionAdapter.bindToRecyclerView(transaction_recyclerView);

        // The refresh listener is the single entry point for loading. It resets page, then
        // dispatches on type, so switching type and refreshing always starts the new list from its
        // first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                if (type == 1) {
                    getRechargeList();

                } else if (type == 2) {
                    getTransactionList();

                } else {
                    getWithdrawalList();

                }
            }

        });
        // With type still 1, this first refresh loads the recharge list.
        refreshLayout.autoRefresh();
        // Load-more is switched off, so lists are requested only through refresh, which always
        // starts at page 1.
        refreshLayout.setEnableLoadMore(false);
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (null != userBean) {
            // The initial balance comes from the cached user bean; getUserInfo() replaces it after
            // a recharge or withdrawal returns.
            balance.setText(userBean.getDiamondmeal() + "");
        }

    }

    /**
     * For types 1 to 3 exactly one of the three groups is visible afterwards; any other type
     * leaves visibility unchanged.
     */
    public void showRecordType() {
        if (type == 1) {
            mRechargeGroup.setVisibility(View.VISIBLE);
            transaction.setVisibility(View.GONE);
            withdrawal.setVisibility(View.GONE);

        } else if (type == 2) {
            transaction.setVisibility(View.VISIBLE);
            mRechargeGroup.setVisibility(View.GONE);
            withdrawal.setVisibility(View.GONE);

        } else if (type == 3) {
            withdrawal.setVisibility(View.VISIBLE);
            mRechargeGroup.setVisibility(View.GONE);
            transaction.setVisibility(View.GONE);
        }
    }


    //消费记录
    public void onTransaction() {

        // Each switcher sets the label, type and visible group, then triggers a refresh so the new
        // list loads from page 1. Before main() has run, refreshLayout is null and no load
        // happens.
        wallet_type.setText("消费记录");
        type = 2;
        showRecordType();
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    public void onRecharge() {
        wallet_type.setText("充值记录");
        type = 1;
        showRecordType();
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    public void onWithdrawal() {
        wallet_type.setText("提现记录");
        type = 3;
        showRecordType();
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 充值列表
     */
    private void getRechargeList() {
        // Clearing on page 1 keeps old rows from staying on screen while the new request runs; it
        // is skipped when the list is already empty.
        if (page == 1) {
            if (!adapter.getData().isEmpty()) {
                adapter.setNewData(new ArrayList<>());
            }
        }
        MainHttpUtil.rechargeRecord(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The refresh indicator is closed before the code is checked, so a failed reply
                // still stops the spinner.
                refreshLayout.finishRefresh();
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        RechargeRecordBean bean = JSON.parseObject(info[0], RechargeRecordBean.class);
                        L.e("我的钱包 充值记录：" + info[0]);
                        // The recharge total is prefixed with a yuan sign; a total of 150 shows as
                        // "¥150".
                        status_num.setText("¥" + bean.getTotal());
                        RechargeRecordBean.ListData listData = bean.getList();
                        if (null != listData) {
                            if (listData.getData() != null && !listData.getData().isEmpty()) {
                                // With current_page 1 of last_page 3, page becomes 2 and the rows
                                // are appended. With current_page 3 of 3, the rows replace the
                                // list and load-more finishes after a 200 ms delay, marked
                                // successful with no more data. An empty or missing data list
                                // changes nothing, so the list stays cleared.
                                if (listData.getCurrent_page() < listData.getLast_page()) {
                                    page++;
                                    refreshLayout.finishLoadMore();
                                    adapter.addData(listData.getData());
                                } else {
                                    refreshLayout.finishLoadMore(200, true, true);
                                    adapter.setNewData(listData.getData());
                                }
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * 消费列表
     */
    private void getTransactionList() {
        if (page == 1) {
            if (!mTransactionAdapter.getData().isEmpty()) {
                mTransactionAdapter.setNewData(new ArrayList<>());
            }
        }
        MainHttpUtil.getTransactionList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                refreshLayout.finishRefresh();
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        PaylogRecordBean bean = JSON.parseObject(info[0], PaylogRecordBean.class);
                        L.e("我的钱包 消费记录：" + info[0]);
                        // The spending total is shown without a currency sign and is set to "0"
                        // when the reply has no page or no data list.
                        status_num_transaction.setText("" + bean.getTotal());
                        PaylogRecordBean.Page list = bean.getPage();
                        if (null != list && list.getData() != null) {
                            if (!list.getData().isEmpty()) {
                                if (list.getCurrent_page() < list.getLast_page()) {
                                    page++;
                                    refreshLayout.finishLoadMore();
                                    mTransactionAdapter.addData(list.getData());
                                } else {
                                    refreshLayout.finishLoadMore(200, true, true);
                                    mTransactionAdapter.setNewData(list.getData());
                                }
                            }
                        } else {
                            // Reached only when the page or its data is null; an empty data list
                            // keeps the total from the reply.
                            status_num_transaction.setText("0");
                        }
                    }
                }
            }
        });
    }

    /**
     * One row per recharge: relative time and the price with a leading plus sign.
     */
    public class RechargeAdapter extends BaseQuickAdapter<RechargeRecordBean.ListData.Data, BaseViewHolder> {
        public RechargeAdapter() {
            super(R.layout.item_wallet);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeRecordBean.ListData.Data item) {

            // The creation time is narrowed to int before it is turned into relative text.
            helper.setText(R.id.tv_date, ImDateUtil.getTimeAgo(item.getCreatetime().intValue()))
                    .setText(R.id.tv_amount, "+" + item.getPrice());
        }
    }

    public class TransactionAdapter extends BaseQuickAdapter<PaylogRecordBean.Page.Data, BaseViewHolder> {
        public TransactionAdapter() {
            super(R.layout.item_wallet_xiaofei);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaylogRecordBean.Page.Data item) {
            TextView title = helper.getView(R.id.title);
            TextView tvPer = helper.getView(R.id.tv_per);
            // Type codes 3 to 8 map to gift, red packet, VIP purchase, chat, task and invitation;
            // other codes set no title.
            switch (item.getType()) {
                case 3:
                    title.setText("礼物");
                    break;
                case 4:
                    title.setText("红包");
                    break;
                case 5:
                    title.setText("开通VIP");
                    break;
                case 6:
                    title.setText("聊天");
                    break;
                case 7:
                    title.setText("任务");
                    break;
                case 8:
                    title.setText("邀约");
                    break;
            }

            // The remark is set on every bind, empty when absent, so a reused row view never shows
            // the previous item's remark.
            if (!TextUtils.isEmpty(item.getRemark())) {
                tvPer.setText(item.getRemark());
            } else {
                tvPer.setText("");
            }

            helper.setText(R.id.tv_date, ImDateUtil.getTimeAgo(item.getCreatetime().intValue()))
                    .setText(R.id.tv_amount, "" + item.getTotal());
        }
    }

    /**
     * One row per withdrawal: rate, review status, relative time and the amount with a leading
     * plus sign.
     */
    public class WithdrawalAdapter extends BaseQuickAdapter<WithdrawalRecordBean.Page.Data, BaseViewHolder> {
        public WithdrawalAdapter() {
            super(R.layout.item_wallet_withdrawal);
        }

        @Override
        protected void convert(BaseViewHolder helper, WithdrawalRecordBean.Page.Data item) {
            TextView tvPer = helper.getView(R.id.tv_per);
            TextView tvStatus = helper.getView(R.id.tv_status);

            // The withdrawal rate is rounded to a whole percentage. For example, 0.856 becomes
            // 86, shown as "提取率86%".
            tvPer.setText("提取率" + Math.round(item.getWithdraw_per() * 100) + "%");
            // Status 1 is pending review in red, 2 is credited and 3 is rejected, both in grey.
            // Other values leave the status text and colour untouched.
            if (item.getStatus() == 1) {
                tvStatus.setText("待审核");
                tvStatus.setTextColor(0xfff64d65);
            } else if (item.getStatus() == 2) {
                tvStatus.setText("已到账");
                tvStatus.setTextColor(0xff999999);
            } else if (item.getStatus() == 3) {
                tvStatus.setText("已拒绝");
                tvStatus.setTextColor(0xff999999);
            }

            helper.setText(R.id.tv_date, ImDateUtil.getTimeAgo(item.getCreatetime().intValue()))
                    .setText(R.id.tv_amount, "+" + item.getMoney());
        }
    }

    /**
     * 提现列表
     */
    private void getWithdrawalList() {
        // Same paging rules as the recharge loader, using the withdrawal adapter and the reply's
        // page object.
        if (page == 1) {
            if (!mWithdrawalAdapter.getData().isEmpty()) {
                mWithdrawalAdapter.setNewData(new ArrayList<>());
            }

        }
        MainHttpUtil.withdrawalRecord(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                refreshLayout.finishRefresh();
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        WithdrawalRecordBean bean = JSON.parseObject(info[0], WithdrawalRecordBean.class);
                        L.e("我的钱包 提现记录：" + info[0]);
                        // The withdrawal total is shown with a yuan sign, like the recharge total.
                        status2_num.setText("¥" + bean.getTotal());
                        WithdrawalRecordBean.Page list = bean.getPage();
                        if (null != list) {
                            List<WithdrawalRecordBean.Page.Data> listData = list.getData();
                            if (listData != null && !listData.isEmpty()) {
                                if (list.getCurrent_page() < list.getLast_page()) {
                                    page++;
                                    refreshLayout.finishLoadMore();
                                    mWithdrawalAdapter.addData(listData);
                                } else {
                                    refreshLayout.finishLoadMore(200, true, true);
                                    mWithdrawalAdapter.setNewData(listData);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return reloads the balance and the matching list, from the first page.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //充值界面返回
            getUserInfo();
            // page must go back to 1 so the loader clears the old rows; the recharge list is
            // reloaded whatever record type is currently showing.
            page = 1;
            getRechargeList();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            getUserInfo();
            page = 1;
            getWithdrawalList();
        }
    }

    //通过接口拉取用户的资料信息
    private void getUserInfo() {
        // Stores the raw reply under "userInfo" in SpUtil and the parsed bean in CommonAppConfig,
        // so other screens read the new balance too, then updates the balance text here.
        MainHttpUtil.getUserInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200 && info.length > 0) {
                    UserBean userBean = JSON.toJavaObject(JSON.parseObject(info[0]), UserBean.class);
                    SpUtil.getInstance().setStringValue("userInfo", info[0]);
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    balance.setText(userBean.getDiamondmeal() + "");
                }
            }
        });
    }
}
