/*
 * Builds a group member from a user, a group nickname and a join time, and reads the member's uid
 * from that user.
 */
package cn.zensaro.biz.conversation3;

import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

/** A group member as the SDK keeps it. */
public class InternalGroupMemberInfo extends GroupMemberInfo {

    public InternalGroupMemberInfo(UserInfo userInfo, String groupNickname, long joinGroupTime) {
        this.userInfo = userInfo;
        this.groupNickname = groupNickname;
        this.joinGroupTime = joinGroupTime;
    }

    public long getUid() {
        // The uid comes from the user, so userInfo must be non-null before this is called.
        return userInfo.getUserID();
    }
}
