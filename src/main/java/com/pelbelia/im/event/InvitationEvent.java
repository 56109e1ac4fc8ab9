package com.pelbelia.im.event;

/**
 * A date invitation's new status (0-5), posted where it changes.
 */
public class InvitationEvent {
    /**
     * PartyInvitationActivity posts 1 for accepted, 5 for refused and 2 for attended.
     */
    private final String id;
    private final int status;

    public InvitationEvent(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
