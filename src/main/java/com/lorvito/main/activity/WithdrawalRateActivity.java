/*
 * Shows the user's current withdrawal rate and a list of actions that raise it, built from the
 * gains in the app config. Each config entry at index 0 to 4 becomes one row with a fixed
 * description and its gain as a whole percent. Row positions match config indices, and the click
 * switch relies on that to open the screen for each action. Rows are added once in main and do not
 * refresh.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRateActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_withdraw_per;
    private RecyclerView recyclerView;
    private RateAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_rate;
    }

    @Override
    protected void main() {
        tv_withdraw_per=findViewById(R.id.tv_withdraw_per);
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            tv_withdraw_per.setText(Math.round(userBean.getWithdraw_per() * 100) + "%");
        }
        recyclerView=findViewById(R.id.recyclerView);
        // The list itself never scrolls vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext){
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter=new RateAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tv_go clicks arrive here, because convert registers that view with
                // addOnClickListener.
                if(view.getId()==R.id.tv_go){
                    // The position is the config index, since rows are added in index order.
                    // Positions 0 and 1, the two invite rows, both open FriendsActivity.
                    switch (position){
                        case 0:
                        case 1:
                            startActivity(new Intent(mContext, FriendsActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(mContext, QuweiTaskActivity.class));
                            break;
                        case 3:
                            // Posting a video or a moment needs chk_status equal to 2; otherwise a
                            // toast is shown and nothing opens. With no cached user bean, the tap
                            // does nothing.
                            if (CommonAppConfig.getInstance().getUserBean() != null) {
                                if (CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                                    ToastUtil.show("身份审核成功才可以发布上传视频哦！");
                                    return;
                                }
                                startActivity(PostVideoActivity.class);
                            }
                            break;
                        case 4:
                            if (CommonAppConfig.getInstance().getUserBean() != null) {
                                if (CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                                    ToastUtil.show("身份审核成功才可以发布发布动态哦！");
                                    return;
                                }
                                ReleaseNewsActivity.onRelease(WithdrawalRateActivity.this, 1);
                            }
                            break;
                    }
                }
            }
        });

        // A null or empty list gives no rows. Fewer than five entries give fewer rows, and entries
        // past index 4 are ignored.
        List<Double> withdraw_per = CommonAppConfig.getInstance().getConfig().getWithdraw_per();
        List<RateEntity> list = new ArrayList<>();
        if (withdraw_per != null && !withdraw_per.isEmpty()) {
            for (int i = 0; i < withdraw_per.size(); i++) {
                // For example, gains [0.05, 0.1, 0.02] give three rows ending in "5%", "10%" and
                // "2%".
                if (i == 0) {
                    // Gains are fractions rounded to whole percents: 0.05 becomes "5%".
                    list.add(new RateEntity("邀请一个男生成功充值会员卡，你的提现率增长", Math.round(withdraw_per.get(i) * 100) + "%"));
                } else if (i == 1) {
                    list.add(new RateEntity("邀请一个女生注册并通过审核，你的提现率增长", Math.round(withdraw_per.get(i) * 100) + "%"));
                } else if (i == 2) {
                    list.add(new RateEntity("完成一个趣味小任务并获得红包奖励，你的提现率增长", Math.round(withdraw_per.get(i) * 100) + "%"));
                } else if (i == 3) {
                    list.add(new RateEntity("每周发布两个视频，你的提现率增长", Math.round(withdraw_per.get(i) * 100) + "%"));
                } else if (i == 4) {
                    list.add(new RateEntity("每周发布两条动态，你的提现率增长", Math.round(withdraw_per.get(i) * 100) + "%"));
                }
            }
        }

        // Replaces the adapter's data with the built rows and refreshes the list.
        adapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * One row of the rate list: the action text and its gain, already formatted as a percent
     * string.
     */
    public class RateEntity{
        private String title;
        private String rate;

        public RateEntity(String title, String rate) {
            this.title = title;
            this.rate = rate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }




    /**
     * Binds each RateEntity to item_rate and exposes its tv_go button to the item-child click
     * listener set in main.
     */
    public class RateAdapter extends BaseQuickAdapter<RateEntity, BaseViewHolder>{

        public RateAdapter() {
            super(R.layout.item_rate);
        }

        @Override
        protected void convert(BaseViewHolder helper, RateEntity item) {
            // Title and rate are joined into one text view, so each description ends directly in
            // its percent.
            helper.setText(R.id.rate_str, item.getTitle()+item.getRate()).addOnClickListener(R.id.tv_go);
        }
    }


}
