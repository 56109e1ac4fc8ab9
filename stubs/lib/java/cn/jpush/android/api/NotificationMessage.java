/* Stand-in for the JPush SDK (a push service): a notification as the SDK hands it to the app. */
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public int notificationId;
    public String notificationContent;
    public String notificationExtras;

    public NotificationMessage(int notificationId, String notificationContent, String notificationExtras) {
        this.notificationId = notificationId;
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
