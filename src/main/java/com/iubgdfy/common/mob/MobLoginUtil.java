/*
 * Starts a WeChat sign-in through ShareSDK and turns the platform's listener callbacks into
 * MobCallback calls. execute registers a listener and requests the user, and the result arrives
 * later on that listener. release detaches the listener so later results are not delivered.
 */
package com.iubgdfy.common.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in through ShareSDK; the answer is the account's openid.
 */
public class MobLoginUtil {

    public static final String TYPE_WX = "wx";

    private Platform mPlatform;

    public void execute(final String type, final MobCallback callback) {
        // Any other type returns without calling the callback at all, not even onFinish.
        if (!TYPE_WX.equals(type)) {
            return;
        }
        mPlatform = ShareSDK.getPlatform(Wechat.NAME);
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Only the openid from the platform's answer is kept. Each of the three outcomes
                // is followed by onFinish.
                callback.onSuccess(new LoginData(type, (String) res.get("openid")));
                callback.onFinish();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callback.onError();
                callback.onFinish();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onCancel();
                callback.onFinish();
            }
        });
        // The answer comes back asynchronously to the listener set above.
        mPlatform.showUser(null);
    }

    public void release() {
        if (mPlatform != null) {
            mPlatform.setPlatformActionListener(null);
        }
    }
}
