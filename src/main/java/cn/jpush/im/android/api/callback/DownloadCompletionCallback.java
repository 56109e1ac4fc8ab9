/*
 * Adapts the base result callback to onComplete. A plain result yields a null file, and a result
 * with extras yields its first extra as the File.
 */
package cn.jpush.im.android.api.callback;

import java.io.File;

import cn.jpush.im.api.BasicCallback;

/** The end of a media download: the file when it succeeded. */
public abstract class DownloadCompletionCallback extends BasicCallback {

    public DownloadCompletionCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onComplete(int responseCode, String responseMessage, File file);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        onComplete(responseCode, responseMessage, null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... extras) {
        // A null or empty extras array gives a null file. A first extra that is not a File throws
        // ClassCastException.
        onComplete(responseCode, responseMessage, extras != null && extras.length > 0 ? (File) extras[0] : null);
    }
}
