/*
 * An abstract read-only view of a message: local id, server id, content and its type, time,
 * target, sender, direction and status. JMessageClient.sendMessage casts it to the SDK's own
 * subclass.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

/** A chat message as the app sees it. */
public abstract class Message {

    public abstract int getId();

    /**
     * A boxed Long, unlike the int local id, so it may be null.
     */
    public abstract Long getServerMessageId();

    public abstract ContentType getContentType();

    public abstract MessageContent getContent();

    public abstract long getCreateTime();

    public abstract ConversationType getTargetType();

    public abstract String getTargetID();

    public abstract Object getTargetInfo();

    public abstract String getFromID();

    public abstract UserInfo getFromUser();

    public abstract MessageDirect getDirect();

    public abstract MessageStatus getStatus();
}
