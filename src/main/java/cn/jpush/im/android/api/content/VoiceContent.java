/*
 * Voice media content that keeps its parent's upload and automatic download behaviour.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MediaContent {

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
