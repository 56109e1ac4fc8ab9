/*
 * Holds one file waiting to be uploaded. FileUploadRequest reads its name and media type, and
 * Base64-encodes its bytes into the request body.
 */
package cn.zensaro.biz.pending.upload;

/** A file to upload: its name, type and bytes. */
public class PendingUpload {

    private final String fileName;
    private final String mediaType;
    private final byte[] data;

    public PendingUpload(String fileName, String mediaType, byte[] data) {
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public byte[] getData() {
        return data;
    }
}
