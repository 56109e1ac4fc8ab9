/*
 * Describes how a media upload is started for a message.
 */
package cn.zensaro.biz.media;

import java.io.File;

import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.core.cancel.CancelFlag;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

/** Uploads a media file for a message. */
interface Uploader {

    /**
     * The boolean says whether the upload started; MediaUploads stops when it is false and passes
     * null for cancelFlag.
     */
    boolean startUpload(File file, String mediaName, ContentType type, ChatMessage message, BasicCallback callback, CancelFlag cancelFlag);
}
