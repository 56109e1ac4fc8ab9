/*
 * Reuses PageBean's paging fields for a list of invited users who registered, with Data as the row
 * type.
 */
package com.lorvito.main.bean;

public class InviteRegisterSuccessBean extends PageBean<InviteRegisterSuccessBean.Data> {
    public static class Data {
        private String id;
        private String nickname;
        /**
         * The field is spelled reword, so readers must call getReword; there is no getReward on
         * this type.
         */
        private String reword;
        /**
         * Kept as a string, like the other avatar fields in these beans.
         */
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReword() {
            return reword;
        }

        public void setReword(String reword) {
            this.reword = reword;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
