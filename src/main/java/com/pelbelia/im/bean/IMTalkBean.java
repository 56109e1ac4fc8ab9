/*
 * Holds only the other party's chat-service user name, fixed when the bean is built.
 */
package com.pelbelia.im.bean;

/**
 * A user talked to before.
 */
public class IMTalkBean {
    private final String im_username;

    public IMTalkBean(String imUsername) {
        im_username = imUsername;
    }

    public String getIm_username() {
        return im_username;
    }
}
