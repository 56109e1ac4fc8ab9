/*
 * Reuses PageBean's paging fields for a list of date invitations, with Data as the row type. Rows
 * borrow InvitationDetailBean.User for the sender and the recipient, so changing that nested type
 * changes this list too.
 */
package com.lorvito.main.bean;

public class InvitationBean extends PageBean<InvitationBean.Data> {
    public static class Data {
        private String id;
        private String title;
        /**
         * Text, not a number, so any sum or comparison needs parsing first.
         */
        private String reward;
        /**
         * An int code whose values are set from outside; nothing here limits its range.
         */
        private int status;
        /**
         * A long epoch value, like the detail bean's field of the same name; this row type adds no
         * conversion of its own.
         */
        private long start_time;
        private String addr;
        /**
         * Only the nickname and avatar are available for each party of the invitation.
         */
        private InvitationDetailBean.User fromuser;
        private InvitationDetailBean.User touser;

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

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public InvitationDetailBean.User getFromuser() {
            return fromuser;
        }

        public void setFromuser(InvitationDetailBean.User fromuser) {
            this.fromuser = fromuser;
        }

        public InvitationDetailBean.User getTouser() {
            return touser;
        }

        public void setTouser(InvitationDetailBean.User touser) {
            this.touser = touser;
        }
    }
}
