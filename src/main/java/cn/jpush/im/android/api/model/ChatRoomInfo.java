/*
 * A read-only view of a chat room whose fields subclasses fill in. Only the id, name, owner uid
 * and total member count have getters.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;

/** A chat room: anyone may enter it, its messages are not stored. */
public abstract class ChatRoomInfo {

    protected long roomID;
    protected String name;
    protected String appkey;
    protected long ownerUID;
    protected int maxMemberCount;
    protected String desc;
    protected int totalMemberCount;
    protected long createTime;

    public long getRoomID() {
        return roomID;
    }

    public String getName() {
        return name;
    }

    public long getOwnerUID() {
        return ownerUID;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    /**
     * The room knows its owner only by uid; subclasses fetch the full user and report it through
     * the callback.
     */
    public abstract void getOwnerInfo(GetUserInfoCallback callback);
}
