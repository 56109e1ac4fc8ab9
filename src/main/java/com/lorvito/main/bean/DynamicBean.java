/*
 * Carries one page of the posts feed: the paging pair current_page and last_page, and the rows of
 * that page. Each row, DataBean, holds a post's text, place, images, counts and creation time,
 * plus a nested UserBean for its author. The counts are strings while has_hearts is an int, so
 * callers must parse the counts before doing arithmetic with them.
 */
package com.lorvito.main.bean;

import java.util.List;

/** One page of the posts feed. */
public class DynamicBean {
    /**
     * Compared with last_page to tell whether another page exists; equal values, such as 3 and 3,
     * mark the final page.
     */
    private int current_page;
    private int last_page;
    /**
     * Null until set; callers should check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private UserBean user;
        /**
         * An int flag, kept apart from count_hearts; code that toggles a like must update both,
         * since nothing here links them.
         */
        private int has_hearts;
        private String addr;
        private String content_text;
        /**
         * Held as text; for example "12" must be parsed before it can be incremented to 13.
         */
        private String count_comment;
        private String count_hearts;
        private long createtime;
        /**
         * A single string, not a list; any splitting into separate images happens in the caller.
         */
        private String images;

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

        public int getHas_hearts() {
            return has_hearts;
        }

        public void setHas_hearts(int has_hearts) {
            this.has_hearts = has_hearts;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getContent_text() {
            return content_text;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public String getCount_comment() {
            return count_comment;
        }

        public void setCount_comment(String count_comment) {
            this.count_comment = count_comment;
        }

        public String getCount_hearts() {
            return count_hearts;
        }

        public void setCount_hearts(String count_hearts) {
            this.count_hearts = count_hearts;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        /**
         * This nested type is separate from the common UserBean used by the comment and party
         * beans; its viplevel is an int.
         */
        public static class UserBean {
            private String id;
            private String avatar;
            private String nickname;
            private int viplevel;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getViplevel() {
                return viplevel;
            }

            public void setViplevel(int viplevel) {
                this.viplevel = viplevel;
            }
        }
    }
}
