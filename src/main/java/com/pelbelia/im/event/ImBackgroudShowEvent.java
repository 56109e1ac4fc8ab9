package com.pelbelia.im.event;

/**
 * A chat message's text to show while the app is in the background.
 */
public class ImBackgroudShowEvent {
    /**
     * Set once by the constructor, so every subscriber sees the same text.
     */
    private final String text;

    public ImBackgroudShowEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
