/*
 * A group's id, name and no-disturb setting, held in protected fields for subclasses, each with a
 * getter.
 */
package cn.jpush.im.android.api.model;

/** A chat group. */
public abstract class GroupInfo {

    protected long groupID;
    protected String groupName;
    protected int noDisturb;

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getNoDisturb() {
        return noDisturb;
    }
}
