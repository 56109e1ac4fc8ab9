/* Stand-in for JPush's Xiaomi plugin (a push service): hands what the Xiaomi channel delivers to the
 * app's JPush receiver, as JPush's own events, and keeps the token the channel registered under. */
package cn.jpush.android.service;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import stub.push.PushServer;

public class PluginXiaomiPlatformsReceiver {

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        JPushMessageReceiver.send(context, JPushMessageReceiver.CUSTOM, new CustomMessage(message.getContent(), message.getExtra()));
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        JPushMessageReceiver.send(context, JPushMessageReceiver.OPENED, notification(message));
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        JPushMessageReceiver.send(context, JPushMessageReceiver.ARRIVED, notification(message));
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (message.getResultCode() == 0) {
            PushServer.prefs(context).edit().putString(PushServer.XIAOMI_TOKEN, message.getCommandArguments().get(0)).apply();
        }
    }

    private static NotificationMessage notification(MiPushMessage message) {
        return new NotificationMessage(message.getNotifyId(), message.getContent(), message.getExtra());
    }
}
