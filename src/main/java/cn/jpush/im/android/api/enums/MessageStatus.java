/*
 * A message's stage, created and then going, failed or succeeded, for sending or receiving.
 */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_fail, send_success, receive_going, receive_fail, receive_success
}
