/*
 * A data holder that JSON parsing fills through its setters, with field names that match the
 * server's keys. A category carries its id, an unread count and a nested latest-notice object.
 * unread_count is a primitive, so it reads 0 when the key is absent, while lastMes stays null.
 */
package com.iubgdfy.common.bean;

/**
 * One notice category (/api/notice/getList): "1" user, "2" posts, "3" tasks, "4" parties,
 * "5" invitations, with its unread count and its latest notice.
 */
public class NoticeBean {
    private String id;
    private int unread_count;
    private LastMesBean lastMes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public LastMesBean getLastMes() {
        return lastMes;
    }

    public void setLastMes(LastMesBean lastMes) {
        this.lastMes = lastMes;
    }

    /**
     * The newest notice of a category: its text, its creation time as an int, and a status string,
     * all as the server sends them.
     */
    public static class LastMesBean {
        private String content;
        private int createtime;
        private String status;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
