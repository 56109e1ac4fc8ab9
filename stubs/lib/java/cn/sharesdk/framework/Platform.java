/* Stand-in for ShareSDK's sign-in service (not served here): the account that signs in is the
 * setting wechat.openid (a system property); without it the sign-in is cancelled. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final String openid = System.getProperty("wechat.openid");
        // Callbacks run on the main thread here, whereas ShareSDK delivers them on a background
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (openid == null || openid.isEmpty()) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                HashMap<String, Object> res = new HashMap<>();
                res.put("openid", openid);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }
}
