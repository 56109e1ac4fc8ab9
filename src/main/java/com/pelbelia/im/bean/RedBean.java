/*
 * Carries a red packet's details as plain fields. Besides the values shown at the top level, it
 * holds a list of claim records, each a MemberBean with the claiming user, the amount received and
 * an update time. No field is validated or derived; each getter returns exactly what the setter or
 * the deserializer stored.
 */
package com.pelbelia.im.bean;

import com.iubgdfy.common.bean.UserBean;

import java.util.List;

/**
 * A red packet's details: its sender, title, state (below 2 unclaimed, 2 claimed, above 2 expired),
 * total diamonds and who claimed how much.
 */
public class RedBean {
    private String id;
    private UserBean user;
    private String title;
    private int status;
    private int total;
    /**
     * setMember stores the given list itself, and getMember returns that same list, so changes
     * made through either reference are seen by both. It stays null until set.
     */
    private List<MemberBean> member;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    /**
     * One claim on the packet: who claimed it, how much they received, and when the record was
     * last updated.
     */
    public static class MemberBean {
        private UserBean user;
        /**
         * The amount this member received, stored as given.
         */
        private int recived;
        /**
         * Kept as a raw long; this class applies no unit or conversion.
         */
        private long updatetime;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getRecived() {
            return recived;
        }

        public void setRecived(int recived) {
            this.recived = recived;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }
    }
}
