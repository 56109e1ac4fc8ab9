/*
 * Handles a broadcast by starting the app's launch activity, found through the package name of the
 * context DeviceConfig holds.
 */
package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zensaro.biz.DeviceConfig;

/** A tap on a chat notification: the app's launcher opens. */
public class IMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(DeviceConfig.context.getPackageName());
        // If the package has no launch intent, nothing starts.
        if (launch != null) {
            // NEW_TASK is needed because a receiver's context is not an activity.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
