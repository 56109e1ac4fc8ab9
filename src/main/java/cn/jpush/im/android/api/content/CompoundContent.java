package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

/** Content made of several media parts, each with its own local file. */
public abstract class CompoundContent extends MessageContent {

    /** The local paths stay on this device: the copy that is sent drops them. */
    public abstract void clearLocalInfosWhenSend();

    /**
     * Runs for a received message. The callback hears when the download of the parts ends.
     */
    public abstract void autoDownloadWhenMsgReceived(Message message, DownloadCompletionCallback callback);
}
