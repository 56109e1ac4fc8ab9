package cn.zensaro.biz.j.b.a.event;

import cn.zensaro.biz.request.proto.MessageProto.Message2;

/** Handles one event the chat service pushed to the signed-in user. */
public abstract class BaseEventHandler {

    protected final Message2 message;

    protected BaseEventHandler(Message2 message) {
        this.message = message;
    }

    protected abstract void process();

    public final void handle() {
        process();
    }
}
