package cn.jpush.im.android.api.model;

/** A user's place in a group. */
public abstract class GroupMemberInfo {

    protected UserInfo userInfo;
    protected String groupNickname;
    protected long joinGroupTime;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public long getJoinGroupTime() {
        return joinGroupTime;
    }

    /** The member's name in this group, else the user's own. */
    public String getDisplayName() {
        // An empty nickname counts as unset. Without a nickname, a null userInfo throws.
        return groupNickname != null && !groupNickname.isEmpty() ? groupNickname : userInfo.getDisplayName();
    }
}
