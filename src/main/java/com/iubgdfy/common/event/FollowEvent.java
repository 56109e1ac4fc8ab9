package com.iubgdfy.common.event;

/**
 * The signed-in user followed (isAttention 1) or unfollowed (0) the user toUid.
 */
public class FollowEvent {
    private final String mToUid;
    /**
     * An int as the server sends it: 1 followed, 0 not.
     */
    private final int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
