/*
 * Static, process-wide state for the signed-in session: user id, name, session id and key, app
 * key, connection flag, server clock sync, sync time, meta version and notification settings.
 * Every field is volatile, so a write on one thread is seen by later reads on others. getSyncTime
 * and getMetaVersion answer only for the current uid, and getNetworkTime corrects the device clock
 * by the last server time.
 */
package cn.zensaro.biz;

import android.content.Context;

/** The signed-in user and the session the chat service gave this client. */
public final class ClientInfo {

    /**
     * Starts at 0, and JMessageClient.logout sends nothing while it is 0.
     */
    private static volatile long uid;
    /**
     * The string fields start empty, not null.
     */
    private static volatile String username = "";
    private static volatile String sessionId = "";
    private static volatile String sessionKey = "";
    private static volatile String appKey = "";
    private static volatile boolean connected;
    private static volatile long syncedServerTime;
    private static volatile long syncedLocalTime;
    private static volatile long syncTime;
    private static volatile long metaVersion;
    private static volatile int noDisturbGlobal;
    private static volatile int notificationFlags = 7;

    private ClientInfo() {
    }

    public static long getUid() {
        return uid;
    }

    public static void setUid(long value) {
        uid = value;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String value) {
        username = value;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String value) {
        sessionId = value;
    }

    public static void setSessionKey(String value) {
        sessionKey = value;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    /**
     * Not stored here; each call reads DeviceConfig.context.
     */
    public static Context getContext() {
        return DeviceConfig.context;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean value) {
        connected = value;
    }

    /** The server's clock at the last answer, and this device's clock then. */
    public static void syncServerTime(long serverTime) {
        syncedServerTime = serverTime;
        // The device clock is read at the same moment, so the offset can be applied later.
        syncedLocalTime = System.currentTimeMillis();
    }

    public static long getSyncedServerTime() {
        return syncedServerTime;
    }

    public static long getSyncedLocalTime() {
        return syncedLocalTime;
    }

    public static long getNetworkTime() {
        // Before any sync, this is the device clock. Example: syncServerTime(1,000,000) when the
        // device reads 990,000, then a device reading of 995,000 gives 1,000,000 + 995,000 −
        // 990,000 = 1,005,000.
        return syncedLocalTime == 0 ? System.currentTimeMillis() : syncedServerTime + System.currentTimeMillis() - syncedLocalTime;
    }

    public static long getSyncTime(long forUid) {
        // Any uid other than the current one gets 0.
        return forUid == uid ? syncTime : 0;
    }

    public static void setSyncTime(long value) {
        syncTime = value;
    }

    public static long getMetaVersion(long forUid) {
        // Same rule as getSyncTime: any uid but the current one gets 0.
        return forUid == uid ? metaVersion : 0;
    }

    public static void setMetaVersion(long value) {
        metaVersion = value;
    }

    /** The kind of device the user signed in from: this SDK signs in from Android only. */
    public static long getDeviceType(long forUid) {
        return 1;
    }

    public static int getPackageType() {
        return 0;
    }

    public static int getNoDisturbGlobal() {
        return noDisturbGlobal;
    }

    public static void setNoDisturbGlobal(int value) {
        noDisturbGlobal = value;
    }

    public static int getNotificationFlags() {
        return notificationFlags;
    }
}
