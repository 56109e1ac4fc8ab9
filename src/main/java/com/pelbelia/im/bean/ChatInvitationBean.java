package com.pelbelia.im.bean;

/**
 * A published date invitation, as the server answers it.
 */
public class ChatInvitationBean {
    /**
     * The id is the only field this bean keeps.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
