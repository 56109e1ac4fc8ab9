package cn.jpush.im.api;

/**
 * The result of a chat-service call: code 0 is success.
 */
public abstract class BasicCallback {

    /**
     * Fixed at construction: a callback never changes its delivery thread.
     */
    private final boolean runInUIThread;

    /**
     * The default delivers results on the UI thread.
     */
    public BasicCallback() {
        this(true);
    }

    public BasicCallback(boolean runInUIThread) {
        this.runInUIThread = runInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage);

    /** The SDK's delivery: results that carry a value are handed on by the typed callbacks. */
    public void gotResult(int responseCode, String responseMessage, Object... extras) {
        gotResult(responseCode, responseMessage);
    }

    public boolean isRunInUIThread() {
        return runInUIThread;
    }
}
