/*
 * Sends the BlackListAdd command with the user ids to block. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class BlackListAddRequest extends BaseRequest {

    private final List<Long> userIds;

    public BlackListAddRequest(List<Long> userIds, long rid, long myUid) {
        super(rid, myUid);
        this.userIds = userIds;
    }
}
