/*
 * Models a page of tasks: data holds rows with an id, title, creation time, money as text, two
 * counts and the publishing user. UserBean extends VideoBean.User with a level, so a task's author
 * can go anywhere a VideoBean.User is expected. TaskCreateBean and TaskDetailBean reuse DataBean
 * as their row type.
 */
package com.lorvito.main.bean;

import com.lorvito.main.video.bean.VideoBean;
import java.util.List;

/**
 * A page of interest tasks.
 */
public class QuweiTaskBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private long createtime;
        /**
         * Text, so any arithmetic needs parsing first.
         */
        private String money;
        private int count_hasgive;
        private int count;
        /**
         * Null until set; a row without a user leaves it null.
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

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getCount_hasgive() {
            return count_hasgive;
        }

        public void setCount_hasgive(int count_hasgive) {
            this.count_hasgive = count_hasgive;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Subclass, so code expecting VideoBean.User accepts it; level is the only field it adds.
         */
        public static class UserBean extends VideoBean.User {
            private int level;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }
        }
    }
}
