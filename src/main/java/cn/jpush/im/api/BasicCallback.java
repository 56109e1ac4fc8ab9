package cn.jpush.im.api;

/**
 * The result of a chat-service call: code 0 is success.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
