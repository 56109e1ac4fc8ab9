/*
 * A first-in, first-out list of pending items under the instance lock; size mirrors the item count
 * after every add, poll and clear.
 */
package cn.zensaro.core.queue;

import java.util.ArrayDeque;

/** Messages held until the SDK starts handing them to the app. */
public class MessageQueue {

    public int size;
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public synchronized void add(Object item) {
        items.add(item);
        size = items.size();
    }

    public synchronized boolean hasNext() {
        return !items.isEmpty();
    }

    /**
     * Returns null when empty, leaving size at 0.
     */
    public synchronized Object poll() {
        Object item = items.poll();
        size = items.size();
        return item;
    }

    public synchronized void clear() {
        items.clear();
        size = 0;
    }
}
