/*
 * Answers user lookups through a callback. A uid marked in FRESH is served from UserManager with
 * code 0 and no fetch; otherwise a GetUserInfoTask asks the service, and its code, message and
 * user are passed on as a one-item list. onUserInfoUpdated marks a uid and clearCache forgets all
 * marks.
 */
package cn.zensaro.biz.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

/** Users by id: from the user manager, else fetched from the chat service. */
public final class UserInfoFetcher {

    /**
     * Uids whose stored copy may be served directly; guarded by synchronizing on the set itself.
     */
    private static final Set<Long> FRESH = new HashSet<>();

    private UserInfoFetcher() {
    }

    public static void getUserInfo(final long uid, final GetUserInfoListCallback callback) {
        UserInfo known;
        synchronized (FRESH) {
            // Both must hold: a uid marked fresh but missing from UserManager still goes to the
            // service.
            known = FRESH.contains(uid) ? UserManager.getInstance().getUserInfo(uid) : null;
        }
        if (known != null) {
            ApiHelper.postResult(callback, 0, "", Collections.singletonList(known));
            return;
        }
        new GetUserInfoTask(uid, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String msg, UserInfo info) {
                // A missing user yields a null list, not an empty one.
                List<UserInfo> list = info == null ? null : Collections.singletonList(info);
                ApiHelper.postResult(callback, code, msg, list);
            }
        }, false, false, false).execute();
    }

    /** The user was stored anew: later lookups need not ask the service. */
    public static void onUserInfoUpdated(String userName, String appKey, long uid) {
        synchronized (FRESH) {
            FRESH.add(uid);
        }
    }

    public static void clearCache() {
        synchronized (FRESH) {
            FRESH.clear();
        }
    }
}
