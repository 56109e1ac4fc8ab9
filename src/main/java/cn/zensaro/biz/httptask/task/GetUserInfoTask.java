/*
 * Fetches a user by uid or by user name, keeps the parsed user through UserManager, then posts it
 * to the callback if one was given.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;

/** Fetches a user by id or by name, keeps it and hands it to the callback. */
public class GetUserInfoTask extends AbstractTask {

    private final String path;
    private final GetUserInfoCallback callback;

    public GetUserInfoTask(long uid, GetUserInfoCallback callback, boolean runInUI, boolean cacheOnly, boolean notify) {
        // For example, uid 42 is fetched from "users/id/42".
        this.path = "users/id/" + uid;
        this.callback = callback;
    }

    public GetUserInfoTask(String userName, String appKey, GetUserInfoCallback callback, boolean runInUI, boolean cacheOnly, boolean notify) {
        // The name is appended as given, so "u1" is fetched from "users/name/u1".
        this.path = "users/name/" + userName;
        this.callback = callback;
    }

    @Override
    protected String path() {
        return path;
    }

    @Override
    protected void onResult(int code, String message, JsonElement data) {
        InternalUserInfo user = null;
        if (code == 0) {
            user = new Gson().fromJson(data, InternalUserInfo.class);
            // Kept before the callback runs, so the callback's code already finds the user.
            UserManager.getInstance().saveUser(user);
        }
        // A null callback is allowed; the user is still kept.
        if (callback != null) {
            ApiHelper.postResult(callback, code, message, user);
        }
    }
}
