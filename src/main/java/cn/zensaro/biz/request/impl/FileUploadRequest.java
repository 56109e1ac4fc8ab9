/*
 * Sends the FileUpload command with a PendingUpload's name, media type and bytes. The bytes are
 * Base64-encoded with NO_WRAP, so the body holds one unbroken string.
 */
package cn.zensaro.biz.request.impl;

import android.util.Base64;

import com.google.gson.JsonElement;

import cn.zensaro.biz.pending.upload.PendingUpload;
import cn.zensaro.biz.request.BaseRequest;

/** Uploads a file; the callback gets the media id it is kept under. */
public class FileUploadRequest extends BaseRequest {

    private final String fileName;
    private final String mediaType;
    private final String data;

    /**
     * The parameter order is myUid, then upload, then rid.
     */
    public FileUploadRequest(long myUid, PendingUpload upload, long rid) {
        super(rid, myUid);
        this.fileName = upload.getFileName();
        this.mediaType = upload.getMediaType();
        this.data = Base64.encodeToString(upload.getData(), Base64.NO_WRAP);
    }

    @Override
    protected Object result(JsonElement data) {
        // data must be a JSON string. It reaches the callback as is.
        return data.getAsString();
    }
}
