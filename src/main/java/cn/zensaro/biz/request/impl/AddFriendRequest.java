/*
 * Sends the AddFriend command with targetUid and sceneType in its body. The callback gets a null
 * result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class AddFriendRequest extends BaseRequest {

    private final long targetUid;
    private final int sceneType;

    public AddFriendRequest(long targetUid, int sceneType, long reqId, long myUid) {
        super(reqId, myUid);
        this.targetUid = targetUid;
        this.sceneType = sceneType;
    }
}
