package com.lorvito.main.bean;

/**
 * The user found by an invite code.
 */
public class MyInviterBean extends MyParent {
    /**
     * This adds only the id. Nickname, avatar and viplevel come from MyParent.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
