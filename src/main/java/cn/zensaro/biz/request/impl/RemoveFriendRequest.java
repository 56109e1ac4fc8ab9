/*
 * Sends the RemoveFriend command carrying only targetUid. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class RemoveFriendRequest extends BaseRequest {

    private final long targetUid;

    public RemoveFriendRequest(long targetUid, long rid, long myUid) {
        super(rid, myUid);
        this.targetUid = targetUid;
    }
}
