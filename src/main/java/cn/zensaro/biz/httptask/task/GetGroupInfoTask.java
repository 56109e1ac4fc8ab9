/*
 * Fetches one group by id, keeps the parsed group through GroupManager, then posts it to the
 * callback if one was given.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation3.InternalGroupInfo;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.callback.RequestCallback;

/** Fetches a group's information and keeps it. */
public class GetGroupInfoTask extends AbstractTask {

    private final long groupId;
    private final RequestCallback<InternalGroupInfo> callback;

    public GetGroupInfoTask(long groupId, RequestCallback<InternalGroupInfo> callback, boolean runInUI, boolean cacheOnly) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    protected String path() {
        // For example, group 42 is fetched from "groups/42".
        return "groups/" + groupId;
    }

    @Override
    protected void onResult(int code, String message, JsonElement data) {
        InternalGroupInfo group = null;
        if (code == 0) {
            group = new Gson().fromJson(data, InternalGroupInfo.class);
            // Saved before the callback is posted, so the callback's code already finds the group
            // kept.
            GroupManager.getInstance().saveGroupInfo(group);
        }
        // The callback may be null, when the caller only wants the group kept.
        if (callback != null) {
            ApiHelper.postResult(callback, code, message, group);
        }
    }
}
