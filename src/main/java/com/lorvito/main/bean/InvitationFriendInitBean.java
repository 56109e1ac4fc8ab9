/*
 * Holds three strings that come back together, invite_code, reward and message, with plain getters
 * and setters and no checks.
 */
package com.lorvito.main.bean;

public class InvitationFriendInitBean {
    private String invite_code;
    private String reward;
    private String message;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
