/*
 * Sends the CreateGroup command with the name, description, size limit, two int type values and
 * extra text.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;

import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation3.InternalGroupInfo;
import cn.zensaro.biz.request.BaseRequest;

/** Creates a group; the callback gets its id. */
public class CreateGroupRequest extends BaseRequest {

    private final String name;
    private final String desc;
    /**
     * The limit is boxed, so it may be null. Gson's default settings then leave it out of the
     * body.
     */
    private final Integer maxSize;
    private final int whiteType;
    private final int type;
    private final String extra;

    public CreateGroupRequest(String name, String desc, Integer maxSize, int whiteType, int type, String extra, long rid, long myUid) {
        super(rid, myUid);
        this.name = name;
        this.desc = desc;
        this.maxSize = maxSize;
        this.whiteType = whiteType;
        this.type = type;
        this.extra = extra;
    }

    @Override
    protected Object result(JsonElement data) {
        // On success, data must be a JSON number holding the new group id. The group is saved
        // locally under the requested name before the id, boxed as a Long, reaches the callback.
        long groupId = data.getAsLong();
        GroupManager.getInstance().saveGroupInfo(new InternalGroupInfo(groupId, name));
        return groupId;
    }
}
