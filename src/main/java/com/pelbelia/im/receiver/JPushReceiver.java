/*
 * Receives JPush callbacks for the app; most of them only log, and some also pass the result to
 * the base class or to TagAliasOperatorHelper. Tapping a notification opens the launcher route
 * with a sender name parsed from the text, then clears the notification tray. When a notification
 * arrives while the app is in the foreground, the tray is cleared and typed extras are re-posted
 * as a NoticeEvent on the default EventBus. An alias timeout schedules a retry through mHandler a
 * minute later, using the context stored in mContext.
 */
package com.pelbelia.im.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.RouteUtil;
import com.pelbelia.im.event.NoticeEvent;
import com.pelbelia.im.utils.TagAliasOperatorHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 极光推送的自定义事件回调
 */

public class JPushReceiver extends JPushMessageReceiver {

    /**
     * Log tag for the lifecycle callbacks; the alias callbacks log without it.
     */
    private static final String TAG = "JIGUANG";
    /**
     * Written by onAliasOperatorResult and read by mHandler when the delayed retry fires, so the
     * retry uses the context from the latest alias result.
     */
    private Context mContext;


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages are only logged, and nothing is dispatched from them.
        L.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage message) {
        L.e(TAG, "[getNotification] ");
        // Returns the notification built by the base class unchanged, adding only a log line.
        return super.getNotification(context, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        L.e(TAG, "[onNotifyMessageOpened] " + message);
        // Any failure here, such as a missing notification service, is caught and swallowed.
        try {
            String username = "";
            // Takes the text before the first colon as the sender name: "name:hello" gives "name",
            // while empty text or text with no colon leaves username as the empty string.
            if (!TextUtils.isEmpty(message.notificationContent) && message.notificationContent.contains(":")) {
                username = message.notificationContent.split(":")[0];
            }
            L.e(TAG, "收到  " + username + " 的消息");
            // Runs even when no name was parsed, so in that case the launcher route receives an
            // empty string.
            RouteUtil.forwardLauncher(context, username);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification this app has posted, not only the one that was tapped.
            notificationManager.cancelAll();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        L.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
    }


    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
        super.onNotifyMessageUnShow(context, message);
        L.e(TAG, "[onNotifyMessageUnShow] ");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        L.e(TAG, "[onNotifyMessageArrived] " + message);

        //处于前台时 通知栏 不显示通知。处于后台时，显示通知
        if (CommonAppConfig.getInstance().isFrontGround()) {
            L.e(TAG, "---------->处于前台，不显示通知");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the notification right after it arrives, so nothing stays in the tray while
            // the app is open.
            notificationManager.cancelAll();

            if (!TextUtils.isEmpty(message.notificationExtras)) {
                L.e(TAG, "---------->处于前台，不显示通知");
                try {
                    // Expects the extras to be a JSON object with an integer type; a missing or
                    // non-numeric type throws, the exception is swallowed, and no event is posted.
                    JSONObject jsonObject = new JSONObject(message.notificationExtras);
                    int type = jsonObject.getInt("type");
                    // Only a positive type with non-empty content reaches the EventBus; for
                    // example, type 0 or an empty body is dropped.
                    if (type > 0 && !TextUtils.isEmpty(message.notificationContent)){
                        EventBus.getDefault().post(new NoticeEvent(type, message.notificationContent));
                    }
                } catch (Exception e) {
                }
            }



        } else {
            L.e(TAG, "---------->处于后台，显示通知");
        }

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        L.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        L.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        L.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        L.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        L.e(TAG, "[onTagOperatorResult] ");
        // The helper processes the result before the base class sees it, and the check and
        // mobile-number callbacks below follow the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        L.e(TAG, "[onCheckTagOperatorResult] ");
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Stored for the delayed retry, which runs after this method returns and has no context of
        // its own.
        mContext = context;
        L.e( "JIGUANG别名 jPushMessageReceiver：" + jPushMessage.getErrorCode());
        // 6002 为设置超时，一分钟后重试设置别名
        if (jPushMessage.getErrorCode() == 6002) {
            Message retry = Message.obtain();
            // 100 is the only what value that mHandler acts on.
            retry.what = 100;
            // Every other error code is only logged, with no retry.
            mHandler.sendMessageDelayed(retry, DateUtils.MINUTE_IN_MILLIS);
        } else {
            L.e( "JIGUANG别名:   " + jPushMessage.getErrorCode());
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the receiver; each receiver instance has its own handler and its own pending retries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Skips the retry when no user bean is present; otherwise it sets the alias again
                // to the user's IM username, with sequence 1001.
                if (CommonAppConfig.getInstance().getUserBean() != null) {
                    JPushInterface.setAlias(mContext, 1001,
                            CommonAppConfig.getInstance().getUserBean().getIm_username());
                }
            }
        }
    };

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        L.e(TAG, "[onMobileNumberOperatorResult] ");
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // This and the remaining overrides log, then defer to the base class.
        L.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    @Override
    public void onInAppMessageArrived(Context context, NotificationMessage message) {
        L.e(TAG, "[onInAppMessageArrived] ");
        super.onInAppMessageArrived(context, message);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage message) {
        L.e(TAG, "[onInAppMessageClick] ");
        super.onInAppMessageClick(context, message);
    }

    @Override
    public void onInAppMessageDismiss(Context context, NotificationMessage message) {
        L.e(TAG, "[onInAppMessageDismiss] ");
        super.onInAppMessageDismiss(context, message);
    }

    @Override
    public void onInAppMessageUnShow(Context context, NotificationMessage message) {
        L.e(TAG, "[onInAppMessageUnShow] ");
        super.onInAppMessageUnShow(context, message);
    }

}
