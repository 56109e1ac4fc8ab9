/*
 * Sends the GroupMuteMembers command with a group id, a mute flag and the affected user ids. A
 * flag of false presumably lifts the mute.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

import cn.zensaro.biz.request.BaseRequest;

public class GroupMuteMembersRequest extends BaseRequest {

    private final long groupId;
    private final boolean mute;
    private final List<Long> userIds;

    public GroupMuteMembersRequest(long groupId, boolean mute, List<Long> userIds, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.mute = mute;
        this.userIds = userIds;
    }
}
