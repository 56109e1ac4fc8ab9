package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** A line the chat shows, such as "the message was retracted". */
public class PromptContent extends MessageContent {

    /**
     * Serialized with the content, so the prompt text travels in the message body.
     */
    private String promptText;

    public PromptContent(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }
}
