/*
 * Sends the GroupTransfer command with the new owner's id, the group id and a collection of user
 * ids. The constructor takes myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.Collection;

import cn.zensaro.biz.request.BaseRequest;

public class GroupTransferRequest extends BaseRequest {

    private final long newOwnerId;
    private final long groupId;
    private final Collection<Long> userIds;

    public GroupTransferRequest(long newOwnerId, long groupId, Collection<Long> userIds, long myUid, long rid) {
        super(rid, myUid);
        this.newOwnerId = newOwnerId;
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
