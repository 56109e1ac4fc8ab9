/*
 * Sends the DataUpload command with a record flag and the bytes, Base64-encoded with NO_WRAP into
 * a single unbroken string.
 */
package cn.zensaro.biz.request.impl;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.protobuf.ByteString;

import cn.zensaro.biz.request.BaseRequest;

/** Uploads bytes; the callback gets the media id they are kept under. */
public class DataUploadRequest extends BaseRequest {

    private final boolean record;
    private final String data;

    public DataUploadRequest(long myUid, long rid, boolean record, ByteString data) {
        super(rid, myUid);
        this.record = record;
        this.data = Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    protected Object result(JsonElement data) {
        // The callback gets the answer's string encoded as UTF-8 bytes in a ByteString, not the
        // uploaded bytes.
        return ByteString.copyFromUtf8(data.getAsString());
    }
}
