/*
 * Sends the GroupAddMembers command with a group id and a collection of user ids. The constructor
 * takes myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.Collection;

import cn.zensaro.biz.request.BaseRequest;

public class GroupAddMembersRequest extends BaseRequest {

    private final long groupId;
    private final Collection<Long> userIds;

    public GroupAddMembersRequest(long groupId, Collection<Long> userIds, long myUid, long rid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
