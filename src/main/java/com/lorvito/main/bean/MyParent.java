/*
 * Holds the inviter's level, nickname and avatar as strings; MyInviterBean extends it by adding an
 * id.
 */
package com.lorvito.main.bean;

/**
 * The user's inviter.
 */
public class MyParent {
    /**
     * A string here, while DynamicBean's author keeps viplevel as an int, so the two need
     * conversion before comparison.
     */
    private String viplevel;
    private String nickname;
    private String avatar;

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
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
}
