/*
 * An announcement's id, text, publisher uid, creation time and top time, held in protected fields
 * with getters for all but the publisher uid.
 */
package cn.jpush.im.android.api.model;

/** A notice a group's admin published. */
public class GroupAnnouncement {

    protected int id;
    protected String text;
    protected long publisherUid;
    protected long ctime;
    protected long topTime;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getCtime() {
        return ctime;
    }

    public long getTopTime() {
        return topTime;
    }
}
