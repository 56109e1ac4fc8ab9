/* Stand-in for the JPush SDK (a push service): receives the result of a JCore wake, with its type. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.WakedReceiver";
    public static final String WAKE_TYPE = "wake_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra(WAKE_TYPE, 0));
    }

    public void onWake(int wakeType) {
    }
}
