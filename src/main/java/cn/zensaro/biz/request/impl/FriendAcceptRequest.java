/*
 * Sends the FriendAccept command with targetUid and a list of user ids. The constructor takes
 * myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class FriendAcceptRequest extends BaseRequest {

    private final long targetUid;
    private final List<Long> userIds;

    public FriendAcceptRequest(long targetUid, List<Long> userIds, long myUid, long rid) {
        super(rid, myUid);
        this.targetUid = targetUid;
        this.userIds = userIds;
    }
}
