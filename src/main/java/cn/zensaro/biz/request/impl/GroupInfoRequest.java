/*
 * Sends the GroupInfo command with a group id and the last version the client holds for it.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupInfoRequest extends BaseRequest {

    private final long groupId;
    private final long lastVersion;

    public GroupInfoRequest(long groupId, long lastVersion, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.lastVersion = lastVersion;
    }
}
