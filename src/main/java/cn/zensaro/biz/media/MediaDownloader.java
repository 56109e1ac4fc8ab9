/*
 * Downloads message media on the media executor and writes it to a file in the app's files
 * directory. A generation counter lets reset() drop downloads that were still running when the
 * session ended.
 */
package cn.zensaro.biz.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.request.RequestSender;
import cn.zensaro.core.task.Task;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.api.BasicCallback;

/** Fetches the media of received messages into the app's files. */
public final class MediaDownloader {

    private static final MediaDownloader INSTANCE = new MediaDownloader();
    /**
     * Volatile so a reset on one thread is seen by the download threads.
     */
    private volatile int generation;

    public static MediaDownloader getInstance() {
        return INSTANCE;
    }

    public void downloadThumbnail(ChatMessage message, int width, int height, String mediaId, DownloadCompletionCallback callback, boolean isBatch) {
        // Passes straight to downloadMedia, so a thumbnail is fetched and stored the same way as
        // full media.
        downloadMedia(message, mediaId, callback, isBatch);
    }

    public void downloadMedia(ChatMessage message, final String mediaId, final BasicCallback callback, boolean isBatch) {
        // Remembers the generation at the start; the check after the fetch compares against it.
        final int started = generation;
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                byte[] data = RequestSender.fetchMedia(mediaId);
                // Checked before anything else, so after a reset even a failed download makes no
                // callback.
                if (started != generation) {
                    return null;
                }
                if (data == null) {
                    // A null fetch is reported as code 871302.
                    callback.gotResult(871302, "media not found", (Object) null);
                    return null;
                }
                // Named from the absolute hash of the media id; for Integer.MIN_VALUE, Math.abs
                // stays negative and the name holds a minus sign.
                File file = new File(DeviceConfig.context.getFilesDir(), "im_media_" + Math.abs(mediaId.hashCode()));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    callback.gotResult(0, "", file);
                } catch (IOException e) {
                    // A write failure is reported as code 871303 with the exception's message.
                    callback.gotResult(871303, e.getMessage(), (Object) null);
                }
                return null;
            }
        }, MediaExecutors.executor);
    }

    /** Downloads still running are dropped when the session ends. */
    public void reset() {
        generation++;
    }
}
