/*
 * Holds one page of a follow list: the paging numbers and the rows. Each row pairs a user with the
 * isBothFavorit flag.
 */
package com.lorvito.main.bean;

import java.util.List;

/** One page of a follow list. */
public class FollowBean {
    private int current_page;
    private int last_page;
    /**
     * Null until set; a caller appending pages should check it first.
     */
    private List<Data> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * An int used as a flag rather than a boolean; the values it can take are whatever is
         * stored, and nothing here checks them.
         */
        private int isBothFavorit;
        private User user;

        public int getIsBothFavorit() {
            return isBothFavorit;
        }

        public void setIsBothFavorit(int isBothFavorit) {
            this.isBothFavorit = isBothFavorit;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public static class User {
            /**
             * An int here, while most other beans keep ids as strings, so an id from this list
             * must be converted before it is compared with those.
             */
            private int id;
            private String nickname;
            private String avatar;
            /**
             * Free text shown as is; it is not parsed into parts here.
             */
            private String area;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }
        }
    }
}
