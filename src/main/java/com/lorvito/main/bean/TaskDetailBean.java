/*
 * Extends the interest-task row with a list of submissions and the viewer's own one, so one object
 * carries both the task fields inherited from QuweiTaskBean.DataBean and its members. Each
 * submission holds an id, a face image, a video file, a time, a status string and its user.
 */
package com.lorvito.main.bean;

import com.lorvito.main.video.bean.VideoBean.User;
import java.util.List;

/**
 * A task with its submissions; myinfo is the viewer's own submission.
 */
public class TaskDetailBean extends QuweiTaskBean.DataBean {
    private List<UserTaskmemberBean> user_taskmember;
    /**
     * A plain reference, so null until set; check before reading it.
     */
    private UserTaskmemberBean myinfo;

    public List<UserTaskmemberBean> getUser_taskmember() {
        return user_taskmember;
    }

    public void setUser_taskmember(List<UserTaskmemberBean> user_taskmember) {
        this.user_taskmember = user_taskmember;
    }

    public UserTaskmemberBean getMyinfo() {
        return myinfo;
    }

    public void setMyinfo(UserTaskmemberBean myinfo) {
        this.myinfo = myinfo;
    }

    public static class UserTaskmemberBean {
        private int id;
        private String face_image;
        private String video_file;
        private long createtime;
        /**
         * Kept as a string, so checks compare text, not numbers.
         */
        private String current_status;
        /**
         * Plain VideoBean.User, not QuweiTaskBean's UserBean, so no level is available for a
         * submitter.
         */
        private User user;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFace_image() {
            return face_image;
        }

        public void setFace_image(String face_image) {
            this.face_image = face_image;
        }

        public String getVideo_file() {
            return video_file;
        }

        public void setVideo_file(String video_file) {
            this.video_file = video_file;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getCurrent_status() {
            return current_status;
        }

        public void setCurrent_status(String current_status) {
            this.current_status = current_status;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
