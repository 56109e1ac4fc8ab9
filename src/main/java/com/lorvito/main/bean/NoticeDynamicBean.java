/*
 * Holds one batch of notices about the user's posts and the category's unread count. Each DataBean
 * row names who acted (fromuser), the post it concerns (usernews, with only its images) and, where
 * present, the comment text. Both status and action_type are codes; action_type is a String, so
 * checks must compare against "1" and not 1.
 */
package com.lorvito.main.bean;

import java.util.List;

/**
 * A page of post notices (/api/notice/getTpyeList, type 2): comments, replies, likes and
 * favourites on the user's posts, with the unread count of the category.
 */
public class NoticeDynamicBean {
    /**
     * A number for the whole category, so it can differ from the count of unread rows in data.
     */
    private int unread_count;
    private List<DataBean> data;

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * The id of the item the notice concerns; which kind of item it is depends on action_type.
         */
        private String item_id;
        private int status;//1 未读 2 已读
        /**
         * An int, unlike the long createtime of feed rows; it tops out at 2,147,483,647, too small
         * for epoch milliseconds, so it holds a coarser unit.
         */
        private int createtime;
        /**
         * Kept as a string, so a switch must use string cases such as "3".
         */
        private String action_type;//1 评论 2 回复 3 点赞 4 收藏
        private Fromuser fromuser;
        /**
         * Carries only the post's images string, which is enough for a thumbnail but not for the
         * post text.
         */
        private Usernews usernews;
        /**
         * Holds only the comment text; rows whose action has no comment can leave it null.
         */
        private Comment comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public Fromuser getFromuser() {
            return fromuser;
        }

        public void setFromuser(Fromuser fromuser) {
            this.fromuser = fromuser;
        }

        public Usernews getUsernews() {
            return usernews;
        }

        public void setUsernews(Usernews usernews) {
            this.usernews = usernews;
        }

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

    /**
     * Only nickname and avatar, with no id, so the acting user cannot be opened from this type
     * alone.
     */
    public static class Fromuser {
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

    public static class Usernews {
        private String images;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }

    public static class Comment {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
