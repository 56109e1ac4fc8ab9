/*
 * Keeps in memory the announcements saved for each group id and the last announcement id recorded
 * per group. The static methods share these maps under the class lock, while getGroup reads from
 * the group manager.
 */
package cn.zensaro.biz.conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zensaro.biz.conversation3.InternalGroupAnnouncement;
import cn.zensaro.biz.conversation3.InternalGroupInfo;

/** The announcements of each group, and the newest announcement id a group has seen. */
public final class AnnouncementStore {

    private static final AnnouncementStore INSTANCE = new AnnouncementStore();
    private static final Map<Long, List<InternalGroupAnnouncement>> ANNOUNCEMENTS = new HashMap<>();
    private static final Map<Long, Integer> LAST_IDS = new HashMap<>();

    public static AnnouncementStore getInstance() {
        return INSTANCE;
    }

    public InternalGroupInfo getGroup(long groupId) {
        return GroupManager.getInstance().getGroupInfo(groupId);
    }

    public static synchronized void updateAnnouncementId(long groupId, int id) {
        LAST_IDS.put(groupId, id);
    }

    public static synchronized int getAnnouncementId(long groupId) {
        Integer id = LAST_IDS.get(groupId);
        // A group with no recorded id reads as 0.
        return id == null ? 0 : id;
    }

    public static synchronized void saveAnnouncement(InternalGroupAnnouncement announcement) {
        // A group's list is created on its first save and kept in save order; saving the same
        // announcement twice stores it twice.
        List<InternalGroupAnnouncement> list = ANNOUNCEMENTS.get(announcement.getGroupId());
        if (list == null) {
            list = new ArrayList<>();
            ANNOUNCEMENTS.put(announcement.getGroupId(), list);
        }
        list.add(announcement);
    }

    public static synchronized List<InternalGroupAnnouncement> getAnnouncements(long groupId) {
        List<InternalGroupAnnouncement> list = ANNOUNCEMENTS.get(groupId);
        // Callers get a fresh copy, so changing it leaves the stored list untouched; an unknown
        // group gives an empty list.
        return list == null ? new ArrayList<InternalGroupAnnouncement>() : new ArrayList<>(list);
    }
}
