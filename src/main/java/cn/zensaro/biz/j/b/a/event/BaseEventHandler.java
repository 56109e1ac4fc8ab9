package cn.zensaro.biz.j.b.a.event;

import cn.zensaro.biz.request.proto.MessageProto.EventMessage;

/** Handles one event the chat service pushed to the signed-in user. */
public abstract class BaseEventHandler {

    protected final EventMessage message;

    protected BaseEventHandler(EventMessage message) {
        this.message = message;
    }

    protected abstract void process();

    /**
     * Final, so every event enters here; subclasses put their work in process.
     */
    public final void handle() {
        process();
    }
}
