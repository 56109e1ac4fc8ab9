/*
 * Collects an account and a holder name, requires each to be non-empty in that order, and sends
 * both to the server to bind them. On code 200 it sets RESULT_OK and finishes, which
 * WithdrawalActivity takes as the signal to fetch the bound account again.
 */
package com.lorvito.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;

public class WithdrawalBindActivity extends AbsActivity implements View.OnClickListener {
    private EditText et_account;
    private EditText et_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_bind;
    }

    @Override
    protected void main() {
        et_account=findViewById(R.id.et_account);
        et_name=findViewById(R.id.et_name);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_submit){
            submitBind();
        }
    }

    private void submitBind() {
        String account=et_account.getText().toString().trim();
        if(TextUtils.isEmpty(account)){
            ToastUtil.show("请输入需要绑定的支付宝账号");
            return;
        }

        String name=et_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtil.show("请输入需要绑定的支付宝账号姓名");
            return;
        }


        // No loading dialog is shown, and a non-200 code leaves the screen open with no message.
        MainHttpUtil.bindZfbAccount(account, name, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==200){
                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    ToastUtil.show("绑定成功");
                    finish();
                }
            }
        });
    }
}
