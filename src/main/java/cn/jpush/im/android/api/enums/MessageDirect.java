/*
 * Tells whether a message is one the user sent or one they received.
 */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
