/*
 * Holds notification objects in one shared list; add and clear both lock the instance, so calls
 * from several threads don't interleave.
 */
package cn.zensaro.biz.util;

import java.util.ArrayList;
import java.util.List;

/** Notifications waiting to be shown. */
public final class NotificationQueue {

    private static final NotificationQueue INSTANCE = new NotificationQueue();
    private final List<Object> items = new ArrayList<>();

    public static NotificationQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object item) {
        items.add(item);
    }

    public synchronized void clear() {
        items.clear();
    }
}
