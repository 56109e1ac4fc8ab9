/*
 * Describes one party as it appears in the party list: title, reward, place, a ready-made start
 * time text, the host as the common UserBean, and two counts for how full the party is.
 */
package com.lorvito.main.bean;

import com.iubgdfy.common.bean.UserBean;

/**
 * A party in the party list.
 */
public class OfflinePartBean {
    private String id;
    private String title;
    /**
     * Read against member_count to show how full a party is, for example 3 of 10; nothing here
     * stops it from exceeding that count.
     */
    private int hasapply_count;
    private int member_count;
    private String reward;
    /**
     * Already formatted text; the numeric start_time is added only in PartyCreateBean.DataBean.
     */
    private String start_time_text;
    private String addr;
    /**
     * The common UserBean from the shared package, not the nested UserBean of the feed bean.
     */
    private UserBean user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHasapply_count() {
        return hasapply_count;
    }

    public void setHasapply_count(int hasapply_count) {
        this.hasapply_count = hasapply_count;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getStart_time_text() {
        return start_time_text;
    }

    public void setStart_time_text(String start_time_text) {
        this.start_time_text = start_time_text;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
