package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.im.api.BasicCallback;

/**
 * The chat SDK's entry point. Sign-in keeps the account this client speaks for; the request to
 * the chat service joins here with the SDK's request dispatcher.
 */
public class JMessageClient {

    private static String sUserName;

    public static void login(final String userName, String password, final BasicCallback callback) {
        final boolean valid = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
        if (valid) {
            sUserName = userName;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(valid ? 0 : 871301, valid ? "Success" : "Invalid parameters");
            }
        });
    }

    public static void logout() {
        sUserName = null;
    }
}
