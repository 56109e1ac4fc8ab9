/*
 * Turns results that carry extras into progress calls and drops plain results.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

/** The progress of an upload, from 0 to 1. */
public abstract class ProgressUpdateCallback extends BasicCallback {

    public abstract void onProgressUpdate(double progress);

    /**
     * A plain result carries no progress value, so nothing happens.
     */
    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... extras) {
        if (extras != null && extras.length > 0) {
            // The first extra must be a Double, or the cast throws.
            onProgressUpdate((Double) extras[0]);
        }
    }
}
