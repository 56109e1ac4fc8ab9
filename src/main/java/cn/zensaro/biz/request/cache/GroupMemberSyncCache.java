/*
 * Keeps a process-wide map from group id to the member-list version last synced. Every access is
 * synchronized on the single instance, so any thread may put, read or clear it.
 */
package cn.zensaro.biz.request.cache;

import java.util.HashMap;
import java.util.Map;

/** The member-list version of each group last synced. */
public final class GroupMemberSyncCache {

    private static final GroupMemberSyncCache INSTANCE = new GroupMemberSyncCache();
    private final Map<Long, Long> versions = new HashMap<>();

    public static GroupMemberSyncCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(long groupId, long version) {
        versions.put(groupId, version);
    }

    /**
     * Returns null, not zero, for a group never stored.
     */
    public synchronized Long get(long groupId) {
        return versions.get(groupId);
    }

    public synchronized void clear() {
        versions.clear();
    }
}
