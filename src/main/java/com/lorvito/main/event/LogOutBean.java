package com.lorvito.main.event;

/**
 * The user signed out.
 */
public class LogOutBean {
}
