/*
 * Adds a typed third argument to the base callback, and both base forms funnel into it.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

/** A result that carries one value. */
public abstract class RequestCallback<T> extends BasicCallback {

    public RequestCallback() {
    }

    public RequestCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, T result);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        // The (T) cast makes this call the typed overload with a null value, not this same method
        // again.
        gotResult(responseCode, responseMessage, (T) null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void gotResult(int responseCode, String responseMessage, Object... extras) {
        // The unchecked cast is not tested here, so a value of the wrong type fails only when the
        // subclass's typed method receives it.
        gotResult(responseCode, responseMessage, extras != null && extras.length > 0 ? (T) extras[0] : null);
    }
}
