package com.lorvito.main.event;

/**
 * Photos were added to the user's album.
 */
public class ReleaseAlbumEvent {
}
