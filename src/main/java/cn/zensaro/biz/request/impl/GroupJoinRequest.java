/*
 * Sends the GroupJoin command with targetUid and a list of group ids. The constructor takes myUid
 * before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class GroupJoinRequest extends BaseRequest {

    private final long targetUid;
    private final List<Long> groupIds;

    public GroupJoinRequest(long targetUid, List<Long> groupIds, long myUid, long rid) {
        super(rid, myUid);
        this.targetUid = targetUid;
        this.groupIds = groupIds;
    }
}
