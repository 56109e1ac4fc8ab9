/*
 * Extends the SDK's group announcement with the id of the group it belongs to, and adds setters
 * for the inherited publisher uid and id so event code can fill them in.
 */
package cn.zensaro.biz.conversation3;

import cn.jpush.im.android.api.model.GroupAnnouncement;

/** An announcement as it arrives in a group event. */
public class InternalGroupAnnouncement extends GroupAnnouncement {

    /**
     * The group this announcement came in; it stays 0 until setGroupId is called.
     */
    private long groupId;

    public void setPublisherUid(long publisherUid) {
        this.publisherUid = publisherUid;
    }

    public long getPublisherUid() {
        return publisherUid;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
