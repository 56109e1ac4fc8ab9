package com.lorvito.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.bean.ConfigBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.RouteUtil;
import com.lorvito.main.activity.MainActivity;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.utils.ImConfigManager;

/**
 * The app's start: loads the server config, then opens the main screen, with the login screen above
 * it for a signed-out user.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing below waits for this reply. It only replaces the cached config, and only on code
        // 200 with at least one entry in info.
        MainHttpUtil.getSystemConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200 && info.length > 0) {
                    CommonAppConfig.getInstance().setConfig(JSON.parseObject(info[0], ConfigBean.class));
                }
            }
        });
        CommonAppConfig config = CommonAppConfig.getInstance();
        // The sign-in and onboarding screens only finish when done, so the main screen lies beneath them.
        startActivity(new Intent(this, MainActivity.class));
        // A missing uid or a missing token each count as signed out, and send the user to the
        // login screen.
        if (TextUtils.isEmpty(config.getUid()) || TextUtils.isEmpty(config.getToken())) {
            RouteUtil.forwardLogin();
        } else {
            ImConfigManager.getInstance().getImConfig();
        }
        // This screen leaves the back stack, so pressing back never returns to it.
        finish();
    }
}
