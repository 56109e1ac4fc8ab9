/*
 * Reports, for one group id, a list of changes, each holding who made it, what kind it is, the
 * announcement and a time. Every field is final and set in a constructor, and the list is kept as
 * passed.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.GroupAnnouncement;

/** A group's announcements changed. */
public class GroupAnnouncementChangedEvent {

    /**
     * One change to the group's announcements. Its Type enum has a single value, publishing an
     * announcement.
     */
    public static class ChangeEntity {

        public enum Type {
            publish_group_annoucement
        }

        /**
         * The acting user's uid and the change time are stored with the entry.
         */
        private final long fromUid;
        private final Type type;
        private final GroupAnnouncement announcement;
        private final long time;

        public ChangeEntity(long fromUid, Type type, GroupAnnouncement announcement, long time) {
            this.fromUid = fromUid;
            this.type = type;
            this.announcement = announcement;
            this.time = time;
        }

        public Type getType() {
            return type;
        }

        public GroupAnnouncement getAnnouncement() {
            return announcement;
        }
    }

    private final long groupId;
    private final List<ChangeEntity> changeEntities;

    public GroupAnnouncementChangedEvent(long groupId, List<ChangeEntity> changeEntities) {
        this.groupId = groupId;
        this.changeEntities = changeEntities;
    }

    public long getGroupID() {
        return groupId;
    }

    public List<ChangeEntity> getChangeEntities() {
        return changeEntities;
    }
}
