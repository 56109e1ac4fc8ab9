/*
 * Holds one album photo as three string fields: its id, its image url and the owning user's id,
 * each with a plain getter and setter.
 */
package com.lorvito.main.video.bean;

/** A photo in a user's album. */
public class UserPhotoBean {
    private String id;
    private String url;
    private String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
