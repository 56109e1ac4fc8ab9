/*
 * Fetches a group's members and writes them into the group already kept by GroupManager, saving
 * each user through UserManager as well. A static set of group ids keeps each group to one fetch,
 * until clearGidCache empties the set or a failed fetch removes its id.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.conversation3.InternalGroupInfo;
import cn.zensaro.biz.conversation3.InternalGroupMemberInfo;
import cn.zensaro.biz.model.InternalUserInfo;

/** Fetches a group's members into the kept group; each group once a session. */
public class GetGroupMembersTask extends AbstractTask {

    /**
     * Ids whose fetch has started or succeeded; every access locks the set.
     */
    private static final Set<Long> FETCHED = new HashSet<>();
    private final long groupId;

    public GetGroupMembersTask(long groupId, boolean runInUI, boolean force) {
        this.groupId = groupId;
    }

    public static void clearGidCache() {
        synchronized (FETCHED) {
            FETCHED.clear();
        }
    }

    @Override
    public void execute() {
        synchronized (FETCHED) {
            // add answers false when the id is already present, so a second execute for the same
            // group sends no request.
            if (!FETCHED.add(groupId)) {
                return;
            }
        }
        super.execute();
    }

    @Override
    protected String path() {
        return "groups/" + groupId + "/members";
    }

    @Override
    protected void onResult(int code, String message, JsonElement data) {
        InternalGroupInfo group = GroupManager.getInstance().getGroupInfo(groupId);
        // On an error code, or when the group isn't kept, the id is removed so the next execute
        // tries again.
        if (code != 0 || group == null) {
            synchronized (FETCHED) {
                FETCHED.remove(groupId);
            }
            return;
        }
        InternalUserInfo[] users = new Gson().fromJson(data, InternalUserInfo[].class);
        // Locks the group, the same lock as InternalGroupInfo.getMembers, so the list is cleared
        // and refilled as one step for code that also takes that lock.
        synchronized (group) {
            group.getMembers().clear();
            for (InternalUserInfo user : users) {
                UserManager.getInstance().saveUser(user);
                // Members built here have no group nickname and a join time of 0.
                group.getMembers().add(new InternalGroupMemberInfo(user, null, 0));
            }
        }
    }
}
