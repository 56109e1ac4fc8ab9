package com.lorvito.main.event;

/**
 * An app-wide event told apart by its code (see BaseEventCode).
 */
public class BaseEvent {
    /**
     * Final: an event's code cannot change after construction.
     */
    private final int code;

    public BaseEvent(int code) {
        this.code = code;
    }
}
