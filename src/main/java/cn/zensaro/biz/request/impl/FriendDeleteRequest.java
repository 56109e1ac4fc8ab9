/*
 * Sends the FriendDelete command with the user ids to remove. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class FriendDeleteRequest extends BaseRequest {

    private final List<Long> userIds;

    public FriendDeleteRequest(List<Long> userIds, long rid, long myUid) {
        super(rid, myUid);
        this.userIds = userIds;
    }
}
