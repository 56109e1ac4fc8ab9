package com.pelbelia.im.utils;

/**
 * Names on the chat service.
 */
public class JimMessageUtil {

    /**
     * The chat-service name of a user: the user id in its plain numeric form.
     */
    public static String getImUid(String uid) {
        // The mapping is whatever ImConfigManager.ImUserIdtoUsrId returns.
        return ImConfigManager.ImUserIdtoUsrId(uid);
    }
}
