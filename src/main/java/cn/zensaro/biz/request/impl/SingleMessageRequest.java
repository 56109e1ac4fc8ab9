/*
 * Sends the SingleMessage command through MessageRequest and adds a showNotification flag to the
 * body.
 */
package cn.zensaro.biz.request.impl;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public class SingleMessageRequest extends MessageRequest {

    private final boolean showNotification;

    public SingleMessageRequest(long targetId, String content, long rid, long myUid, MessageSendingOptions options, Message message) {
        super(targetId, content, rid, myUid, message);
        // With no options the flag is true. Otherwise it copies the options' setting.
        this.showNotification = options == null || options.isShowNotification();
    }
}
