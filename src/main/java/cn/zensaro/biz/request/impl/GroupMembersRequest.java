/*
 * Sends the GroupMembers command for a group. The version argument fills the inherited rid.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupMembersRequest extends BaseRequest {

    private final long groupId;

    public GroupMembersRequest(long groupId, long version, long myUid) {
        super(version, myUid);
        this.groupId = groupId;
    }
}
