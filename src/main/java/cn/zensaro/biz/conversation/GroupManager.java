/*
 * Holds group info in memory by group id; every method locks this instance and clearCache empties
 * the map.
 */
package cn.zensaro.biz.conversation;

import java.util.HashMap;
import java.util.Map;

import cn.zensaro.biz.conversation3.InternalGroupInfo;

/** The groups the SDK knows. */
public final class GroupManager {

    private static final GroupManager INSTANCE = new GroupManager();
    private final Map<Long, InternalGroupInfo> groups = new HashMap<>();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    public synchronized InternalGroupInfo getGroupInfo(long groupId) {
        return groups.get(groupId);
    }

    public synchronized void saveGroupInfo(InternalGroupInfo group) {
        // Keyed by the group's own id, so saving a group twice keeps the last one.
        groups.put(group.getGroupID(), group);
    }

    public synchronized void clearCache() {
        groups.clear();
    }
}
