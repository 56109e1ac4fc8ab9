/*
 * Handles a batch of read events in two steps, collect and then dispatch, and posts results
 * through ApiHelper.
 */
package cn.zensaro.biz.j.b.a.read;

import java.util.List;

import cn.zensaro.biz.request.proto.MessageProto.EventMessage;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.api.BasicCallback;

/** Applies a batch of read events: collect them, then dispatch each. */
public abstract class BaseReadHandler {

    protected final List<EventMessage> messages;

    protected BaseReadHandler(List<EventMessage> messages) {
        this.messages = messages;
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    abstract void collect();

    abstract void dispatch(BasicCallback callback);

    void notifyResult(BasicCallback callback, int code, String msg) {
        ApiHelper.postResult(callback, code, msg);
    }

    /**
     * collect always runs before dispatch, so dispatch can rely on what collect gathered.
     */
    public final void handle(BasicCallback callback) {
        collect();
        dispatch(callback);
    }
}
