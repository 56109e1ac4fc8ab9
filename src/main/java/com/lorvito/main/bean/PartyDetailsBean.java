package com.lorvito.main.bean;

import com.iubgdfy.common.bean.UserBean;
import java.util.List;

/**
 * A party's details as its viewer sees them: has_apply and current_status are the viewer's own application.
 */
public class PartyDetailsBean {
    private String title;
    private int hasapply_count;
    private int member_count;
    private String reward;
    private long start_time;
    private String addr;
    private String content;
    private String user_id;
    private UserBean user;
    private String has_apply;
    private String current_status;
    private List<PartyMemberBean> party_member;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getHas_apply() {
        return has_apply;
    }

    public void setHas_apply(String has_apply) {
        this.has_apply = has_apply;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public List<PartyMemberBean> getParty_member() {
        return party_member;
    }

    public void setParty_member(List<PartyMemberBean> party_member) {
        this.party_member = party_member;
    }

    public static class PartyMemberBean {
        private int id;
        private String current_status;
        private UserBean user;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCurrent_status() {
            return current_status;
        }

        public void setCurrent_status(String current_status) {
            this.current_status = current_status;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }
}
