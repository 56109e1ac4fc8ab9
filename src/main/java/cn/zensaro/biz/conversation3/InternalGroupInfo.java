/*
 * Holds a group's avatar path and its member list on top of the SDK's group model, so member
 * lookups work without a server call.
 */
package cn.zensaro.biz.conversation3;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;

/** A group as the SDK keeps it, with its members. */
public class InternalGroupInfo extends GroupInfo {

    private String avatar;
    private List<InternalGroupMemberInfo> members;

    public InternalGroupInfo(long groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public File getAvatarFile() {
        // An empty or null avatar path gives null instead of a File for an empty path.
        return TextUtils.isEmpty(avatar) ? null : new File(avatar);
    }

    /** The group's name, else the given fallback. */
    public String getDisplayName(String fallback) {
        // For example, a group with an empty name asked with fallback "g1" gives "g1".
        return TextUtils.isEmpty(groupName) ? fallback : groupName;
    }

    /**
     * Creates the list on first use, so this never returns null. The list is live, and callers
     * that change it lock the group itself, which is the same lock this synchronized method takes.
     */
    public synchronized List<InternalGroupMemberInfo> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return members;
    }

    public GroupMemberInfo getGroupMember(long uid) {
        // A linear scan that returns the first member whose uid matches, or null when none does.
        for (InternalGroupMemberInfo member : getMembers()) {
            if (member.getUid() == uid) {
                return member;
            }
        }
        return null;
    }
}
