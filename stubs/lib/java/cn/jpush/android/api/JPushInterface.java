/* Stand-in for the JPush SDK (not served here; a push service): only what the app calls. The
 * alias this device is registered under is kept in the preferences file "jpush"; each alias request is
 * answered through the app's receiver, with a timeout (6002) while stub.push.PushServer is unreachable.
 * init starts JCore: the app's common service, its wake receiver, and the Xiaomi channel. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;
import cn.jpush.android.service.WakedResultReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import stub.push.PushServer;

public class JPushInterface {

    /** The action JCore finds the app's JCommonService by. */
    static final String SERVICE_ACTION = "cn.jiguang.user.service.action";

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        Intent service = PushServer.declared(app, SERVICE_ACTION, true);
        if (service != null) {
            app.startService(service);
        }
        // The stand-in counts its own start as a wake (type 1).
        Intent wake = PushServer.declared(app, WakedResultReceiver.ACTION, false);
        if (wake != null) {
            app.sendBroadcast(wake.putExtra(WakedResultReceiver.WAKE_TYPE, 1));
        }
        // The Xiaomi channel registers this device; JPush's plugin keeps the token.
        Intent mi = PushMessageReceiver.intent(app, PushMessageReceiver.RECEIVE_MESSAGE,
                new MiPushCommandMessage(MiPushCommandMessage.REGISTER, 0, "mi-" + Integer.toHexString(app.getPackageName().hashCode())));
        if (mi != null) {
            app.sendBroadcast(mi);
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (PushServer.reachable) {
            PushServer.prefs(context).edit().putString("alias", alias).apply();
        }
        aliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        if (PushServer.reachable) {
            PushServer.prefs(context).edit().remove("alias").apply();
        }
        aliasResult(context, sequence, null);
    }

    private static void aliasResult(Context context, int sequence, String alias) {
        JPushMessageReceiver.send(context, JPushMessageReceiver.ALIAS, new JPushMessage(sequence, alias, PushServer.reachable ? 0 : 6002));
    }
}
