/*
 * Holds one date invitation as shown in its detail view: title, reward, place, time, message text,
 * and the sending and receiving users. Its User type is also used by the invitation list rows.
 */
package com.lorvito.main.bean;

/**
 * A date invitation; start_time in milliseconds.
 */
public class InvitationDetailBean {
    private String title;
    private User fromuser;
    private User touser;
    /**
     * Kept as text, so it is shown as given and must be parsed before any arithmetic.
     */
    private String reward;
    /**
     * Being in milliseconds, it can go straight into new Date(start_time) without being multiplied
     * by 1000.
     */
    private long start_time;
    private String addr;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User getFromuser() {
        return fromuser;
    }

    public void setFromuser(User fromuser) {
        this.fromuser = fromuser;
    }

    public User getTouser() {
        return touser;
    }

    public void setTouser(User touser) {
        this.touser = touser;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Carries only a nickname and an avatar; there is no id, so a user cannot be looked up from
     * this type alone.
     */
    public static class User {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
