package com.lorvito.main.bean;

import com.lorvito.main.video.bean.VideoBean;

import java.io.Serializable;

/**
 * One video handed to the single-video player: its address, author (the task beans parse their users
 * into VideoBean.User), time (Unix seconds), task name and description.
 */
public class VideoSingleBean implements Serializable {

    /**
     * Every field must stay Serializable, because the bean travels as an Intent extra; this
     * includes user's type.
     */
    private String url;
    private VideoBean.User user;
    /**
     * Unix seconds, not milliseconds; multiply by 1000 before giving it to Calendar or Date.
     */
    private long time;
    private String taskName;
    private String videoDesc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoBean.User getUser() {
        return user;
    }

    public void setUser(VideoBean.User user) {
        this.user = user;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }
}
