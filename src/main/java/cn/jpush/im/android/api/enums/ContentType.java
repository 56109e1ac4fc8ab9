package cn.jpush.im.android.api.enums;

/** What a message carries. */
public enum ContentType {
    /**
     * fromJson maps only text, image, voice, file and prompt. The others parse to null.
     */
    text, image, voice, video, file, location, custom, prompt, unknown
}
