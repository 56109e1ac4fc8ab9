/*
 * Base for content backed by a file. The media id goes into the JSON, while the local path and the
 * uploaded flag are transient and stay on this device. Received media defaults to automatic
 * download.
 */
package cn.jpush.im.android.api.content;

/** Content whose file is uploaded to the chat service and named by a media id. */
public abstract class MediaContent extends MessageContent {

    protected String mediaID;
    /**
     * Transient: Gson skips it, so neither the JSON nor a clone carries it.
     */
    protected transient String localPath;
    /**
     * While this is false, JMessageClient.sendMessage uploads the file before sending.
     */
    protected transient boolean fileUploaded;

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }

    @Override
    public boolean needAutoDownloadWhenRecv() {
        return true;
    }
}
