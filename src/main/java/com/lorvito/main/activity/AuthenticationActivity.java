/*
 * Sends a check request to the server when the submit button is tapped. Every reply's message is
 * toasted. On success the returned user is stored and the screen closes.
 */
package com.lorvito.main.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;

/**
 * 身份认证：向服务器申请审核
 */
@Route(path = "/main/AuthenticationActivity")
public class AuthenticationActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void main() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first thing in onSuccess, before the reply is looked at.
                showLoadingDialog("请稍后...");
                MainHttpUtil.userTocheck(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        closeLoadingDialog();
                        ToastUtil.show(msg);
                        // info[0] is read only when the server returned at least one item.
                        // Otherwise the screen stays open, so the button can be tapped again.
                        if (code == 200 && info.length > 0) {
                            // The returned user replaces the one held in CommonAppConfig before
                            // the screen closes.
                            CommonAppConfig.getInstance().setUserBean(JSON.parseObject(info[0], UserBean.class));
                            finish();
                        }
                    }
                });
            }
        });
    }
}
