/*
 * Wraps JPush setup and alias removal in a lazily created singleton. init must run before logout,
 * because logout uses the context that init stores.
 */
package com.pelbelia.im.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Push: started once by the application; the alias is the user's chat-service name.
 */
public class ImPushUtil {

    private static ImPushUtil sInstance;
    private Context mContext;

    public static ImPushUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImPushUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImPushUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
        JPushInterface.init(mContext);
    }

    public void logout() {
        // Removes the push alias using the context saved by init.
        JPushInterface.deleteAlias(mContext, 1001);
    }
}
