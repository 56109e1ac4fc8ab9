/*
 * Holds a batch of notices as a bare list with no paging numbers, unlike PageBean. Each row
 * carries its own type, the item_id it concerns, a title and content text, an int creation time
 * and a read status.
 */
package com.lorvito.main.bean;

import java.util.List;

/**
 * A page of notices of one category (/api/notice/getTpyeList): user, task, party or invitation
 * notices, each pointing at the item it is about.
 */
public class NoticeUserBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * A string code, so comparisons must use strings; together with item_id it identifies what
         * the notice points at.
         */
        private String type;
        private String item_id;
        private String title;
        private String content;
        /**
         * An int, as in the post notices; it cannot hold epoch milliseconds, whose values exceed
         * the int range.
         */
        private int createtime;
        private int status;//1 未读 2 已读

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
