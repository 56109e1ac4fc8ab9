/*
 * Carries one video of a list as plain fields with getters and setters: id, video address, cover
 * image and a nested author. The nested User holds the author's id, avatar, nickname, area and an
 * int favourite field, and is Serializable so it can be passed on its own; the outer type does not
 * implement Serializable.
 */
package com.lorvito.main.video.bean;

import java.io.Serializable;

/**
 * A video of the list endpoints: its id, video address, cover image and author.
 */
public class VideoBean {

    private String id;
    /**
     * VideoScrollViewHolder passes this string straight to the player as its url.
     */
    private String urls;
    /**
     * VideoScrollViewHolder loads this into a row's cover image while the row waits to play.
     */
    private String face_image;
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getFace_image() {
        return face_image;
    }

    public void setFace_image(String face_image) {
        this.face_image = face_image;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * A video's author; also the author of a task video (VideoSingleBean).
     */
    public static class User implements Serializable {
        private String id;
        private String avatar;
        private String nickname;
        private String area;
        private int has_favorite;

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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getHas_favorite() {
            return has_favorite;
        }

        public void setHas_favorite(int has_favorite) {
            this.has_favorite = has_favorite;
        }
    }
}
