/*
 * Sends the GroupMemberSync command with a group id, a meta version and a collection of user ids.
 * The constructor takes myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.Collection;

import cn.zensaro.biz.request.BaseRequest;

public class GroupMemberSyncRequest extends BaseRequest {

    private final long groupId;
    private final long metaVersion;
    private final Collection<Long> userIds;

    public GroupMemberSyncRequest(long groupId, long metaVersion, Collection<Long> userIds, long myUid, long rid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.metaVersion = metaVersion;
        this.userIds = userIds;
    }
}
