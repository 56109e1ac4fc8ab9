package cn.jpush.im.android.api.event;

/** A request to join a group that its admin approves or refuses. */
public class GroupApprovalEvent {

    private final long eventId;
    private final long groupId;

    /**
     * The request's event id and the group it asks to join.
     */
    public GroupApprovalEvent(long eventId, long groupId) {
        this.eventId = eventId;
        this.groupId = groupId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getGroupId() {
        return groupId;
    }
}
