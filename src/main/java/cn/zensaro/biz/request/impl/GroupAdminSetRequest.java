/*
 * Sends the GroupAdminSet command with a group id, the user ids to make admins, and accompanying
 * text. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class GroupAdminSetRequest extends BaseRequest {

    private final long groupId;
    private final List<Long> userIds;
    private final String text;

    public GroupAdminSetRequest(long groupId, List<Long> userIds, String text, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.userIds = userIds;
        this.text = text;
    }
}
