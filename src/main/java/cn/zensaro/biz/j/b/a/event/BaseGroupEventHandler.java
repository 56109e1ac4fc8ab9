package cn.zensaro.biz.j.b.a.event;

import java.util.ArrayList;
import java.util.List;

import cn.zensaro.biz.request.proto.MessageProto.EventMessage;

/** Handles an event about a group; the users it names come as a list. */
public abstract class BaseGroupEventHandler {

    protected final EventMessage message;

    protected BaseGroupEventHandler(EventMessage message) {
        this.message = message;
    }

    protected abstract void processGroupEvent(List<String> userNames);

    /**
     * Always passes a new empty list, which the subclass may fill or change.
     */
    public final void handle() {
        processGroupEvent(new ArrayList<String>());
    }
}
