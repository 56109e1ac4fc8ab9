/*
 * Plain data holder for a chat user's id, nickname, avatar, gender and attent, with a getter and
 * setter for each field and no logic of its own.
 */
package com.pelbelia.im.bean;

/**
 * A chat user as the chat screens show them.
 */
public class ImUserBean {
    private String id;
    private String nickname;
    private String avatar;
    /**
     * Kept as a raw int code; no range is checked here.
     */
    private int gender;
    /**
     * Also a raw int code passed through unchecked.
     */
    private int attent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAttent() {
        return attent;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }
}
