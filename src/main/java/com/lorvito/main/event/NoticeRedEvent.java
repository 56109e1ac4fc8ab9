package com.lorvito.main.event;

/**
 * Notices of a category were read: the notice list reloads its unread counts.
 */
public class NoticeRedEvent {
    /**
     * The category whose notices were read.
     */
    private final int type;

    public NoticeRedEvent(int type) {
        this.type = type;
    }
}
