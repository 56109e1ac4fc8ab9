/*
 * Fixes the one-value result to UserInfo, and the boolean constructor passes the UI-thread choice
 * on to the base callback.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

/** The result of a user lookup. */
public abstract class GetUserInfoCallback extends RequestCallback<UserInfo> {

    public GetUserInfoCallback() {
    }

    public GetUserInfoCallback(boolean runInUIThread) {
        super(runInUIThread);
    }
}
