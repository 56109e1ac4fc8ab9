/*
 * Sends the UserAvatarUpdate command for targetUid. The constructor takes myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserAvatarUpdateRequest extends BaseRequest {

    private final long targetUid;

    public UserAvatarUpdateRequest(long targetUid, long myUid, long rid) {
        super(rid, myUid);
        this.targetUid = targetUid;
    }
}
