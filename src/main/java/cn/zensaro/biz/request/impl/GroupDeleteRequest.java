/*
 * Sends the GroupDelete command with a group id and a list of user ids. The callback gets a null
 * result.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class GroupDeleteRequest extends BaseRequest {

    private final long groupId;
    private final List<Long> userIds;

    public GroupDeleteRequest(long groupId, List<Long> userIds, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
