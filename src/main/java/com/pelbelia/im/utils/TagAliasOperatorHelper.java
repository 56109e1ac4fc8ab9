/*
 * Lazily created singleton whose three handlers each log the error code of a JPush tag, tag-check
 * or mobile-number result under the JIGUANG tag. They keep no state, ignore the context and do
 * nothing else with the result.
 */
package com.pelbelia.im.utils;

import android.content.Context;

import com.iubgdfy.common.utils.L;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush's tag and mobile-number operations; each is logged with its error code.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG";
    private static TagAliasOperatorHelper sInstance;

    public static TagAliasOperatorHelper getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (sInstance == null) {
                    sInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the error code is logged; the tags in the message are not read.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        L.e(TAG, "tag result: " + jPushMessage.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        L.e(TAG, "check tag result: " + jPushMessage.getErrorCode());
    }

    /**
     * Like the handlers above, this records only the error code.
     */
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        L.e(TAG, "mobile number result: " + jPushMessage.getErrorCode());
    }
}
