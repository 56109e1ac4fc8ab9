package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/** The result of a lookup of several users. */
public abstract class GetUserInfoListCallback extends RequestCallback<List<UserInfo>> {

    /**
     * Without an argument, results keep BasicCallback's default of UI-thread delivery.
     */
    public GetUserInfoListCallback() {
    }

    public GetUserInfoListCallback(boolean runInUIThread) {
        super(runInUIThread);
    }
}
