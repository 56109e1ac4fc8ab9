/*
 * File media content that, unlike its parent's default, is not downloaded automatically when
 * received.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class FileContent extends MediaContent {

    @Override
    public boolean needAutoDownloadWhenRecv() {
        return false;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.file;
    }
}
