/*
 * Sends the GroupAdd command carrying one group id. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupAddRequest extends BaseRequest {

    private final long groupId;

    public GroupAddRequest(long groupId, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
    }
}
