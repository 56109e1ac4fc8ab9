/* Stand-in for the JPush SDK (a push service): the app's receiver of JPush events. The SDK sends each
 * event as a broadcast to the receiver the app declares for ACTION, and onReceive hands it to the
 * callback; the callbacks the app leaves alone do nothing. */
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import stub.push.PushServer;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ARRIVED = "arrived", OPENED = "opened", ALIAS = "alias", CUSTOM = "custom";
    private static final String EVENT = "event", MESSAGE = "message";

    /** The broadcast that brings one event to the app's declared receiver; null if it declares none. */
    public static Intent intent(Context context, String event, Serializable message) {
        Intent intent = PushServer.declared(context, ACTION, false);
        return intent == null ? null : intent.putExtra(EVENT, event).putExtra(MESSAGE, message);
    }

    public static void send(Context context, String event, Serializable message) {
        Intent intent = intent(context, event, message);
        if (intent != null) {
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(MESSAGE);
        switch (String.valueOf(intent.getStringExtra(EVENT))) {
            case ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case ALIAS:
                onAliasOperatorResult(context, (JPushMessage) message);
                break;
            case CUSTOM:
                onMessage(context, (CustomMessage) message);
                break;
            // Only these four events reach a callback here. The SDK also calls onRegister,
            // onConnected, onCommandResult and the other callbacks.
            default:
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /** The app's own notification for a message; null lets the SDK build its own. */
    public Notification getNotification(Context context, NotificationMessage message) {
        return null;
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onInAppMessageArrived(Context context, NotificationMessage message) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage message) {
    }

    public void onInAppMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onInAppMessageUnShow(Context context, NotificationMessage message) {
    }
}
