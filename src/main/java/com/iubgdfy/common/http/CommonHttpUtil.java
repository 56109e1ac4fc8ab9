package com.iubgdfy.common.http;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.event.FollowEvent;
import com.iubgdfy.common.interfaces.CommonCallback;
import com.iubgdfy.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Server calls shared by several screens.
 */
public class CommonHttpUtil {

    /**
     * Follows toUid, or unfollows when already following. The new state (1 followed, 0 not) goes
     * to every screen through FollowEvent, and to callback when there is one.
     */
    public static void setAttention(final String toUid, final CommonCallback<Integer> callback) {
        // Every follow call shares this tag, so cancelling it stops all pending follow requests.
        HttpClient.getInstance().post("/api/user/setattention", "setattention")
                .params("touid", toUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On a bad code or empty data only msg is shown; no event is posted and
                        // callback is not called.
                        if (code != 200 || info.length == 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        // getIntValue reads a missing key as 0, so it counts as not followed.
                        int isAttention = JSON.parseObject(info[0]).getIntValue("isattention");
                        // The event goes out before callback runs.
                        EventBus.getDefault().post(new FollowEvent(toUid, isAttention));
                        if (callback != null) {
                            callback.callback(isAttention);
                        }
                    }
                });
    }
}
