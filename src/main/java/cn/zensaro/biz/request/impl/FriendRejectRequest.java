/*
 * Sends the RemoveFriend-style FriendReject command carrying only targetUid. The callback gets
 * null.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class FriendRejectRequest extends BaseRequest {

    private final long targetUid;

    public FriendRejectRequest(long targetUid, long rid, long myUid) {
        super(rid, myUid);
        this.targetUid = targetUid;
    }
}
