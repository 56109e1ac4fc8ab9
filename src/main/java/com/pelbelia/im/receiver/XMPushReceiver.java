/*
 * Receives Xiaomi push callbacks and relays each one, after a log line, to a single
 * PluginXiaomiPlatformsReceiver owned by this instance, so JPush's Xiaomi plugin processes the
 * same messages. Every override follows this pattern and adds no handling or filtering of its own.
 * The plugin is passed the same context and message references that arrived here.
 */
package com.pelbelia.im.receiver;

import android.content.Context;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.iubgdfy.common.utils.L;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XMPushReceiver extends PushMessageReceiver {

    /**
     * Created together with the receiver and reused for all five callbacks; because the field is
     * final, every relay goes to the same plugin instance.
     */
    final PluginXiaomiPlatformsReceiver  receiver =new PluginXiaomiPlatformsReceiver ();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        L.e("XMPush onReceivePassThroughMessage：");
        receiver.onReceivePassThroughMessage( context,   miPushMessage) ;
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        L.e("XMPush onNotificationMessageClicked：");
        receiver.onNotificationMessageClicked( context,    miPushMessage) ;
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        L.e("XMPush onNotificationMessageArrived：");
        receiver.onNotificationMessageArrived( context,    miPushMessage) ;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        L.e("XMPush onCommandResult：");
        receiver.onCommandResult( context,    miPushCommandMessage) ;
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        L.e("XMPush onReceiveRegisterResult：");
        receiver.onReceiveRegisterResult( context,    miPushCommandMessage) ;
    }

}
