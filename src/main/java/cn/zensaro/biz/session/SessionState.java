package cn.zensaro.biz.session;

import cn.zensaro.biz.ClientInfo;

/** The connection's state for the signed-in session. */
public final class SessionState {

    private SessionState() {
    }

    /**
     * Puts the connection flag, the sync time and the meta version back to their starting values
     * in one call.
     */
    public static void reset() {
        ClientInfo.setConnected(false);
        ClientInfo.setSyncTime(0);
        ClientInfo.setMetaVersion(0);
    }
}
