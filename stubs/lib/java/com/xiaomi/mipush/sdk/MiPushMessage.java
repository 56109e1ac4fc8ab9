/* Stand-in for the Xiaomi push SDK (a push service): a message of the Xiaomi channel, either a
 * notification the system shows or a pass-through message; the extras are kept as JSON. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final int notifyId;
    private final String content;
    private final String extra;
    private final boolean notified;

    public MiPushMessage(int notifyId, String content, String extra, boolean notified) {
        this.notifyId = notifyId;
        this.content = content;
        this.extra = extra;
        this.notified = notified;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isNotified() {
        return notified;
    }
}
