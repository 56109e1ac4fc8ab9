package com.lorvito.main.event;

/**
 * The signed-in user's tags changed; tags are the comma-joined titles.
 */
public class UserInfoLableEvent {
    /**
     * Already joined with commas; split it to get each title.
     */
    private final String mTags;

    public UserInfoLableEvent(String tags) {
        mTags = tags;
    }
}
