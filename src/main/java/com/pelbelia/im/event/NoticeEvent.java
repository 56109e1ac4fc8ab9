package com.pelbelia.im.event;

/**
 * A push notification that arrived while the app was in front: its type (from the extras) and text.
 */
public class NoticeEvent {
    /**
     * Kept as the int from the extras; its range is not checked here.
     */
    private int type;
    private String content;

    public NoticeEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
