package cn.jpush.im.android.api.enums;

/** A chat with one user, a group or a chat room. */
public enum ConversationType {
    /**
     * Single targets are user names. Group and chat room targets are numeric ids.
     */
    single, group, chatroom
}
