package com.pelbelia.im.utils;

import com.iubgdfy.common.utils.L;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * Signs the user in and out of the chat service.
 */
public class ImMessageUtil {

    private static ImMessageUtil sInstance;

    public static ImMessageUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImMessageUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImMessageUtil();
                }
            }
        }
        return sInstance;
    }

    public void loginImClient(String username, String password) {
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                L.e("IM登录：" + code + " " + msg);
            }
        });
    }

    public void logoutImClient() {
        JMessageClient.logout();
    }
}
