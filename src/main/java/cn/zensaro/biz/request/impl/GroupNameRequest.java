/*
 * Sends the GroupName command with a group id, a version and the new name. The callback gets a
 * null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupNameRequest extends BaseRequest {

    private final long groupId;
    private final long version;
    private final String name;

    public GroupNameRequest(long groupId, long version, String name, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.version = version;
        this.name = name;
    }
}
