/*
 * Lets the user withdraw part of their cached balance to a bound payment account. On start, main
 * fills the balance and rate labels from the cached user bean, then getBindData asks the server
 * for bound accounts and fills the account label and accountId. The bind screen is opened with
 * request code 100, and when it returns RESULT_OK the account list is fetched again.
 * submitWithdraw checks the input in order: non-empty, a positive whole number, not above the
 * balance, an account shown. It then posts the request and closes the screen with RESULT_OK once
 * the success dialog is hidden.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.dialog.AbsDialogFragment;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.bean.BindAccountBean;
import com.lorvito.main.dialog.WithdrawalSuccessFragment;
import com.lorvito.main.http.MainHttpUtil;

public class WithdrawalActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_balance;
    private TextView tv_zfb_account;
    private TextView tv_withdraw_per;
    private EditText et_amount;
    /**
     * Stays -1 until getBindData parses a bound account; submitWithdraw checks the account label
     * text, not this id.
     */
    private int accountId=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void main() {
        findViewById(R.id.group_rate).setOnClickListener(this);
        findViewById(R.id.bind).setOnClickListener(this);
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        et_amount=findViewById(R.id.et_amount);
        tv_zfb_account=findViewById(R.id.tv_zfb_account);
        tv_balance=findViewById(R.id.tv_balance);
        tv_withdraw_per=findViewById(R.id.tv_withdraw_per);

        // With no cached user bean, the balance and rate labels keep whatever the layout gives
        // them.
        final UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            tv_balance.setText("可提现 " + userBean.getDiamondmeal());
            // The rate is a fraction shown as a whole percent, rounded: 0.356 shows as "36%".
            tv_withdraw_per.setText(Math.round(userBean.getWithdraw_per() * 100) + "%");
        }
        // Called after the views are found because its callback writes to tv_zfb_account.
        getBindData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_rate) {
            startActivity(WithdrawalRateActivity.class);
        } else if (v.getId() == R.id.bind) {
            // The request code 100 is matched in onActivityResult to reload the bound account.
            startActivityForResult(new Intent(this, WithdrawalBindActivity.class), 100);
        } else if (v.getId() == R.id.btn_next) {
            submitWithdraw();
        } else if (v.getId() == R.id.tv_all) {
            UserBean userBean = CommonAppConfig.getInstance().getUserBean();
            if (userBean != null) {
                // Only fills the field; the amount is still validated when the user submits.
                et_amount.setText(String.valueOf(userBean.getDiamondmeal()));
            }
        }
    }

    private void submitWithdraw() {
        String amount=et_amount.getText().toString().trim();
        if(TextUtils.isEmpty(amount)){
            ToastUtil.show("请输入提现金额");
            return;
        }
        // Text that is not a whole number, including decimals or values beyond int range, is
        // refused like an amount of 0 or less.
        Integer amountValue;
        try {
            amountValue= Integer.valueOf(amount);
        } catch (NumberFormatException e) {
            amountValue= 0;
        }
        // For example "0", "-5", "1.5" and "abc" all stop here.
        if(amountValue<=0){
            ToastUtil.show("请输入正确的提现额度");
            return;
        }
        UserBean userBean=CommonAppConfig.getInstance().getUserBean();
        // Compares against the cached balance, so a balance of 100 refuses 150; with no cached
        // user bean this check is skipped.
        if(userBean!=null && amountValue>userBean.getDiamondmeal()){
            ToastUtil.show("提现金额不能大于余额");
            return;
        }
        // Only getBindData fills this label, so an empty label means no bound account has loaded
        // yet.
        if(TextUtils.isEmpty(tv_zfb_account.getText().toString().trim())){
            ToastUtil.show("请绑定支付宝账号后进行提现");
            return;
        }
        showLoadingDialog("正在提现,请稍等...");
        // Sends the trimmed text as typed rather than the parsed value, so "050" passes validation
        // as 50 but is sent as "050".
        MainHttpUtil.withdrawal(amount, accountId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                // Non-200 codes close the loading dialog and show the server's message.
                if(code==200){
                    WithdrawalSuccessFragment dialogFragment = new WithdrawalSuccessFragment();
                    dialogFragment.show(getSupportFragmentManager(), "WithdrawalSuccessFragment");
                    // The listener is attached right after show; the screen finishes only when the
                    // dialog is hidden, so the user sees the dialog first.
                    dialogFragment.setLifeCycleListener(new AbsDialogFragment.LifeCycleListener() {
                        @Override
                        public void onDialogFragmentShow(AbsDialogFragment fragment) {

                        }

                        @Override
                        public void onDialogFragmentHide(AbsDialogFragment fragment) {
                            ToastUtil.show("提现成功");
                            // Tells the caller the withdrawal went through.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled bind returns another result code and keeps the account already shown.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getBindData();
        }
    }

    private void getBindData() {
        MainHttpUtil.getBindList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-200 code or an empty info array leaves the label and accountId unchanged,
                // with no message.
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        // Only the first bound account is used; any further entries in info are
                        // ignored.
                        BindAccountBean bindAccountBean = JSON.parseObject(info[0], BindAccountBean.class);
                        accountId=bindAccountBean.getId();
                        tv_zfb_account.setText(bindAccountBean.getAccount());
                    }
                }
            }
        });
    }
}
