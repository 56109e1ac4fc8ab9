package cn.zensaro.base.config;

import cn.zensaro.biz.ClientInfo;

/** The app key this client speaks for, and the signed-in user. */
public final class AppKeyProvider {

    private AppKeyProvider() {
    }

    /**
     * Reads through to ClientInfo on each call. Nothing is cached here.
     */
    public static String getAppKey() {
        return ClientInfo.getAppKey();
    }

    public static long getUid() {
        return ClientInfo.getUid();
    }
}
