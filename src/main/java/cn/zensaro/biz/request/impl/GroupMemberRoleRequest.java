/*
 * Sends the GroupMemberRole command with a group id and an int role. The callback gets a null
 * result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupMemberRoleRequest extends BaseRequest {

    private final long groupId;
    private final int role;

    public GroupMemberRoleRequest(long groupId, int role, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.role = role;
    }
}
