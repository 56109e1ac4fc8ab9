/*
 * Image media content built from a local file, with width, height and a thumbnail path.
 */
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MediaContent {

    private int width;
    private int height;
    /**
     * Transient, so Gson leaves it out of the JSON and a clone made through JSON loses it.
     */
    private transient String localThumbnailPath;

    /**
     * Only the absolute local path is set here; every other field keeps its default.
     */
    public ImageContent(File file) {
        this.localPath = file.getAbsolutePath();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
