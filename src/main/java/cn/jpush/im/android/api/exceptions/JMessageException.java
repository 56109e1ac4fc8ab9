package cn.jpush.im.android.api.exceptions;

/** A chat SDK operation that failed. */
public class JMessageException extends Exception {

    /**
     * Carries only a message. No code or cause is kept.
     */
    public JMessageException(String message) {
        super(message);
    }
}
