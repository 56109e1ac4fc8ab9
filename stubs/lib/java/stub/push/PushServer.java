/* Stand-in for the push servers (JPush's and Xiaomi's, at the far end of their SDKs): not part of the
 * app. A notification sent to this device is shown in the system's notification area, and its arrival
 * goes to the app's receiver; tapping it sends the tap to that receiver. While unreachable, JPush's
 * requests time out. Both SDK stand-ins find the app's receivers and service here, by their declared
 * actions, as the SDKs do through the PackageManager. */
package stub.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public final class PushServer {

    /** Off: the push service can't be reached, and JPush answers alias requests with a timeout (6002). */
    public static boolean reachable = true;
    /** Where JPush's Xiaomi plugin keeps the token the Xiaomi channel registered this device under. */
    public static final String XIAOMI_TOKEN = "xiaomi_token";
    private static int lastId;

    private PushServer() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /** An intent for the app's receiver (or service) declared with that action; null if there is none. */
    public static Intent declared(Context context, String action, boolean service) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        List<ResolveInfo> found = service ? context.getPackageManager().queryIntentServices(intent, 0)
                : context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        return intent.setClassName(context, service ? found.get(0).serviceInfo.name : found.get(0).activityInfo.name);
    }

    /** JPush's channel: a notification with that text and extras (JSON). */
    public static void notification(Context context, String text, String extras) {
        NotificationMessage message = new NotificationMessage(++lastId, text, extras);
        show(context, lastId, text, JPushMessageReceiver.intent(context, JPushMessageReceiver.OPENED, message));
        JPushMessageReceiver.send(context, JPushMessageReceiver.ARRIVED, message);
    }

    /** Xiaomi's channel: reaches the device only once it registered with Xiaomi (false if not). */
    public static boolean miPush(Context context, String text, String extras) {
        if (prefs(context).getString(XIAOMI_TOKEN, null) == null) {
            return false;
        }
        MiPushMessage message = new MiPushMessage(++lastId, text, extras, true);
        show(context, lastId, text, PushMessageReceiver.intent(context, PushMessageReceiver.RECEIVE_MESSAGE, message));
        context.sendBroadcast(PushMessageReceiver.intent(context, PushMessageReceiver.MESSAGE_ARRIVED, message));
        return true;
    }

    /** Shows the notification under the app's icon and name; its tap sends that broadcast. */
    private static void show(Context context, int id, String text, Intent tap) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
