package com.lorvito.main.event;

/**
 * Photos were added to the signed-in user's album.
 */
public class ReleaseAlbumEvent {
}
