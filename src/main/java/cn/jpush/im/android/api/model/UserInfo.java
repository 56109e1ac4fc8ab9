/*
 * Base for a chat user. Protected fields hold ids, names, avatar and no-disturb values, read
 * through getters, while subclasses supply the avatar file and the display name. toJson serializes
 * the object through the SDK's JSON parser.
 */
package cn.jpush.im.android.api.model;

import java.io.File;

import cn.zensaro.common.json.JsonParser;

/** A user of the chat service. */
public abstract class UserInfo {

    public enum Gender {
        unknown, male, female
    }

    /**
     * The numeric id that JMessageClient.send uses as the target of a single-chat message.
     */
    protected long userID;
    protected String userName;
    protected String appKey;
    protected String nickname;
    protected String notename;
    protected String avatar;
    protected int noDisturb;
    protected int mTime;

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotename() {
        return notename;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public int getmTime() {
        return mTime;
    }

    /** The user's fields as JSON. */
    public String toJson() {
        return JsonParser.toJson(this);
    }

    public abstract File getAvatarFile();

    public abstract String getDisplayName();
}
