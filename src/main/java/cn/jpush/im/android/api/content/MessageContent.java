/*
 * Base for every message body. Each subclass names its ContentType, and Gson turns the
 * non-transient fields, extras maps included, into a JSON tree and back. fromJson picks the
 * concrete class from the ContentType, and clone makes its copy through that same round trip.
 */
package cn.jpush.im.android.api.content;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** The body of a message; it travels as JSON. */
public abstract class MessageContent implements Cloneable {

    private static final Gson GSON = new Gson();

    /**
     * The string, number and boolean extras maps are serialized along with the subclass's own
     * fields.
     */
    protected Map<String, String> stringExtras = new HashMap<>();
    protected Map<String, Number> numExtras = new HashMap<>();
    protected Map<String, Boolean> booleanExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public boolean needAutoDownloadWhenRecv() {
        return false;
    }

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    public String getStringExtra(String key) {
        // Returns null when the map itself is null, as well as when the key is missing.
        return stringExtras == null ? null : stringExtras.get(key);
    }

    public void setNumberExtra(String key, Number value) {
        numExtras.put(key, value);
    }

    public void setBooleanExtra(String key, boolean value) {
        booleanExtras.put(key, value);
    }

    /**
     * Replaces the string map with a copy, so later changes to the caller's map do not reach this
     * content. The number and boolean maps are left as they are. A null map throws
     * NullPointerException.
     */
    public void setExtras(Map<String, String> extras) {
        stringExtras = new HashMap<>(extras);
    }

    public JsonElement toJsonElement() {
        return GSON.toJsonTree(this);
    }

    @Override
    public MessageContent clone() {
        // The copy goes through JSON, so transient fields are lost, and any type fromJson does not
        // map yields null.
        return fromJson(toJsonElement(), getContentType());
    }

    /**
     * Text, prompt, image, voice and file map to their classes. Video, location, custom and
     * unknown return null, e.g. fromJson(json, ContentType.video) gives null. A null type throws
     * in the switch.
     */
    public static MessageContent fromJson(JsonElement json, ContentType type) {
        Class<? extends MessageContent> contentClass;
        switch (type) {
            case text:
                contentClass = TextContent.class;
                break;
            case prompt:
                contentClass = PromptContent.class;
                break;
            case image:
                contentClass = ImageContent.class;
                break;
            case voice:
                contentClass = VoiceContent.class;
                break;
            case file:
                contentClass = FileContent.class;
                break;
            default:
                return null;
        }
        return GSON.fromJson(json, contentClass);
    }
}
