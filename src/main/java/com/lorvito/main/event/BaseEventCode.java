package com.lorvito.main.event;

/**
 * The codes a BaseEvent carries.
 */
public class BaseEventCode {
    /** The unread notice count may have changed. */
    public static final int NOTICE_NUM = 1;
}
