/*
 * Starts a media upload for a message through a MediaUploader. It then reads the file and sends
 * its bytes as a file upload request. The outcome goes back to the uploader with the media id from
 * the server.
 */
package cn.zensaro.biz.media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.pending.upload.PendingUpload;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.api.BasicCallback;

/** Uploads a message's media file; the uploader keeps the message's state, the callback hears the end. */
public final class MediaUploads {

    private MediaUploads() {
    }

    public static void upload(ChatMessage message, final BasicCallback callback) {
        // The message content must be a MediaContent, or this cast throws ClassCastException.
        final MediaContent content = (MediaContent) message.getContent();
        // A message with no local path gives a null file and a null media name to startUpload.
        final File file = content.getLocalPath() == null ? null : new File(content.getLocalPath());
        final MediaUploader uploader = new MediaUploader();
        // When startUpload answers false, the upload stops here and nothing is registered.
        if (!uploader.startUpload(file, file == null ? null : file.getName(), message.getContentType(), message, callback, null)) {
            return;
        }
        // Registered before the file is read, so the message counts as uploading from this point
        // on.
        UploadRegistry.register(message.getTargetID(), message.getTargetAppKey(), message.getId());
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // A read failure ends the upload as failed with code 871309.
            uploader.finishUpload(false, 871309, e.getMessage(), null);
            return;
        }
        RequestDispatcher.requestFileUpload(new PendingUpload(file.getName(), message.getContentType().name(), data), new BasicCallback(false) {
            @Override
            public void gotResult(int code, String msg) {
                // The two-argument form forwards with no extras to the three-argument form, so
                // both paths share one handler.
                gotResult(code, msg, (Object[]) null);
            }

            @Override
            public void gotResult(int code, String msg, Object... extras) {
                if (code == 0) {
                    // On success, extras[0] is the server's media id; it is stored in the content
                    // and also passed to finishUpload.
                    content.setMediaID((String) extras[0]);
                }
                uploader.finishUpload(code == 0, code, msg, code == 0 ? (String) extras[0] : null);
            }
        }, ApiHelper.nextRequestId());
    }
}
