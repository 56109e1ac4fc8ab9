package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** A message arrived (or could not be read: then the message is null). */
public class MessageEvent extends MessageBaseEvent {

    private final Message message;

    /**
     * A message that could not be read arrives as null. Check before use.
     */
    public MessageEvent(int responseCode, String responseDesc, Message message) {
        super(responseCode, responseDesc);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
