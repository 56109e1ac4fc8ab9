package com.lorvito.main.event;

/**
 * The user published a video.
 */
public class PostVideoBean {
}
