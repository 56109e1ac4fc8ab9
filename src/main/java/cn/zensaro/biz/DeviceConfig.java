package cn.zensaro.biz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.zensaro.biz.conversation.UserManager;
import cn.jpush.im.android.api.model.UserInfo;

/** The device and app this SDK runs in, and the chat the user has open. */
public final class DeviceConfig {

    public static Context context;
    public static float density;
    public static String resourceKey;
    public static int resourceType;
    public static boolean notificationsDisabled;
    public static String currentChatTarget;

    private DeviceConfig() {
    }

    public static void init(Context appContext) {
        // The application context is kept, so these static fields never hold on to an Activity
        // that was passed in.
        context = appContext.getApplicationContext();
        density = context.getResources().getDisplayMetrics().density;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing meta-data bundle or a missing JPUSH_APPKEY entry leaves the app key empty,
            // the same as a failed package lookup.
            ClientInfo.setAppKey(meta == null ? "" : meta.getString("JPUSH_APPKEY", ""));
        } catch (PackageManager.NameNotFoundException e) {
            ClientInfo.setAppKey("");
        }
    }

    /** The signed-in user's own no-disturb setting silences every notification. */
    public static void refreshNoDisturbState() {
        UserInfo me = UserManager.getInstance().getUserInfo(ClientInfo.getUid());
        // With no profile for the signed-in user, the global no-disturb value becomes 0, the value
        // reset also uses.
        ClientInfo.setNoDisturbGlobal(me == null ? 0 : me.getNoDisturb());
    }

    /** Signing out forgets what the user had open. */
    public static void reset() {
        currentChatTarget = null;
        notificationsDisabled = false;
        // This is cleared in ClientInfo too, so the next user signed in starts from 0.
        ClientInfo.setNoDisturbGlobal(0);
    }
}
