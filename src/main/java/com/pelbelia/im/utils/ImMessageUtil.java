package com.pelbelia.im.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.RouteUtil;
import com.pelbelia.im.ImContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.api.BasicCallback;

/**
 * Signs the user in and out of the chat service, and hears when the service signs the user out.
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
                // The result is only logged; a failed login is not retried here.
                L.e("IM登录：" + code + " " + msg);
            }
        });
    }

    public void logoutImClient() {
        JMessageClient.logout();
    }

    /**
     * Signed out by the chat service (signed in elsewhere, password changed, or deleted): the
     * login is forgotten and the sign-in screen says so.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginStateChangeEvent event) {
        L.e("IM登录状态变更：" + event.getReason());
        // The login is cleared before navigating, so the sign-in screen starts signed out.
        CommonAppConfig.getInstance().clearLoginInfo();
        ARouter.getInstance().build(RouteUtil.PATH_LOGIN).withBoolean("invalid", true).navigation();
    }

    /** A message arrived while the app is in the background: the background-message event tells of it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only text messages count, and only while the app is in the background; a null message is
        // skipped.
        if (!ImContext.getInstance().isForeground() && event.getMessage() != null
                && event.getMessage().getContent() instanceof TextContent) {
            ImContext.getInstance().showMsgNotification(((TextContent) event.getMessage().getContent()).getText());
        }
    }
}
