/*
 * Extends the published-party row with the fields of a detail view: the description text, the
 * host's id, the viewer's own application state, and the member list. The list fields and the
 * numeric start_time are inherited, so a detail can be shown wherever a list row is expected.
 */
package com.lorvito.main.bean;

import com.iubgdfy.common.bean.UserBean;
import java.util.List;

/**
 * A party's details as its viewer sees them: has_apply and current_status are the viewer's own application.
 */
public class PartyDetailsBean extends PartyCreateBean.DataBean {
    private String content;
    /**
     * A string id set separately from the inherited user object; nothing here keeps the two in
     * step.
     */
    private String user_id;
    /**
     * A string, not a boolean, so checks must compare the exact text the field holds.
     */
    private String has_apply;
    /**
     * Describes the viewer's own application; each member in party_member has a field of the same
     * name for that member.
     */
    private String current_status;
    /**
     * Null until set; an empty or null list means no members are listed.
     */
    private List<PartyMemberBean> party_member;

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
        /**
         * An int, unlike the string ids of the party itself, so conversion is needed before
         * comparing the two.
         */
        private int id;
        private String current_status;
        /**
         * The common UserBean, the same type as the party's host.
         */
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
