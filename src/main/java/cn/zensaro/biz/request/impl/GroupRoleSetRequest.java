/*
 * Sends the GroupRoleSet command with a group id and a list of user ids. The constructor takes
 * myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class GroupRoleSetRequest extends BaseRequest {

    private final long groupId;
    private final List<Long> userIds;

    public GroupRoleSetRequest(long groupId, List<Long> userIds, long myUid, long rid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
