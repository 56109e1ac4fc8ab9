package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;

/** A chat with a user, a group or a chat room, as the app sees it. */
public abstract class Conversation {

    /**
     * For a group, this is the group id as a decimal string.
     */
    public abstract String getTargetId();

    public abstract ConversationType getType();

    public abstract String getTitle();

    public abstract Object getTargetInfo();

    public abstract int getUnReadMsgCnt();

    public abstract Message getLatestMessage();
}
