package cn.zensaro.biz.conversation;

import java.util.HashMap;
import java.util.Map;

import cn.zensaro.biz.conversation3.GroupInfo2;

/** The groups the SDK knows. */
public final class GroupManager {

    private static final GroupManager INSTANCE = new GroupManager();
    private final Map<Long, GroupInfo2> groups = new HashMap<>();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    public synchronized GroupInfo2 getGroupInfo(long groupId) {
        return groups.get(groupId);
    }

    public synchronized void saveGroupInfo(GroupInfo2 group) {
        groups.put(group.getGroupID(), group);
    }

    public synchronized void clearCache() {
        groups.clear();
    }
}
