package com.lorvito.main.event;

/**
 * The signed-in user's profile changed on the server.
 */
public class UserInfoEvent {
}
