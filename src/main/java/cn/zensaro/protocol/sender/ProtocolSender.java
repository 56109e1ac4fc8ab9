/*
 * Sends packets through ChatService and turns what the service pushes back into SDK objects. Each
 * push is queued on a single-thread executor, so deliver handles pushes one at a time in arrival
 * order. A push of kind message becomes a PushMessage handed to MessageNotifier; any other kind
 * becomes an EventMessage dispatched by its type field.
 */
package cn.zensaro.protocol.sender;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.zensaro.biz.j.b.a.event.GroupAnnouncementHandler;
import cn.zensaro.biz.j.b.a.event.PasswordChangeHandler;
import cn.zensaro.biz.j.b.a.read.ReadCountUpdateHandler;
import cn.zensaro.biz.j.b.a.read.ReadReceiptHandler;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.common.json.JsonParser;
import stub.chat.ChatService;

/**
 * The long connection to the chat service: sends packets, and hands what the service pushes to the
 * signed-in user (messages and events) to the SDK in arrival order.
 */
public final class ProtocolSender {

    /**
     * Values of a push's type field; only these four reach a handler.
     */
    public static final int EVENT_PASSWORD_CHANGED = 1;
    public static final int EVENT_GROUP_ANNOUNCEMENT = 2;
    public static final int EVENT_READ_RECEIPT = 3;
    public static final int EVENT_READ_COUNT = 4;

    /**
     * One thread with an unbounded queue keeps pushes in order and never rejects one.
     */
    private static final ThreadPoolExecutor INCOMING = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Incremented in deliver on the INCOMING thread, so the first pushed message gets 1, the next
     * 2.
     */
    private static long sequence;

    private ProtocolSender() {
    }

    /** Sends one packet and returns the service's answer (JSON: code, message, data). */
    public static String send(String command, String body) {
        // Each send supplies its own receiver, but all of them feed the same INCOMING queue.
        return ChatService.request(command, body, new ChatService.Receiver() {
            @Override
            public void receive(final String kind, final String json) {
                INCOMING.execute(new Runnable() {
                    @Override
                    public void run() {
                        deliver(kind, json);
                    }
                });
            }
        });
    }

    public static byte[] fetchMedia(String mediaId) {
        return ChatService.media(mediaId);
    }

    /** Pushes not yet handed on are dropped. */
    public static void clearQueue() {
        // Removes only waiting runnables; a push already being delivered finishes.
        INCOMING.getQueue().clear();
    }

    static void deliver(String kind, String json) {
        // Every push needs fromUid, ctime and content; if one is missing or the text is not JSON,
        // a NullPointerException ends this task on the executor.
        JsonObject push = JsonParser.fromJson(json, JsonObject.class);
        long from = push.get("fromUid").getAsLong();
        long time = push.get("ctime").getAsLong();
        ByteString content = ByteString.copyFromUtf8(push.get("content").getAsString());
        if ("message".equals(kind)) {
            // Message pushes get header 1, 0 and the next sequence, a count of 1, and a
            // notification turned off with empty texts.
            MessageProto.PushMessage message = new MessageProto.PushMessage(new MessageProto.Header(1, 0, ++sequence), from,
                    push.get("msgId").getAsLong(), time, new MessageProto.Options(false, 1),
                    new MessageProto.Content(content, new MessageProto.Notification(false, "", "", "")));
            MessageNotifier.getInstance().processMessageAsync(message, 0);
            return;
        }
        // msgIds and groupId are optional: missing ones give an empty list and group 0.
        List<Long> ids = new ArrayList<>();
        if (push.has("msgIds")) {
            for (com.google.gson.JsonElement id : push.getAsJsonArray("msgIds")) {
                ids.add(id.getAsLong());
            }
        }
        MessageProto.EventMessage event = new MessageProto.EventMessage(from, push.has("groupId") ? push.get("groupId").getAsLong() : 0, time, content, ids);
        // The read handlers take a list, so the single event is wrapped in a one-item batch.
        List<MessageProto.EventMessage> batch = new ArrayList<>();
        batch.add(event);
        // Unknown types are parsed and then ignored; for example type 3 sends the one-item batch
        // to ReadReceiptHandler.
        switch (push.get("type").getAsInt()) {
            case EVENT_PASSWORD_CHANGED:
                new PasswordChangeHandler(event).handle();
                break;
            case EVENT_GROUP_ANNOUNCEMENT:
                new GroupAnnouncementHandler(event).handle();
                break;
            case EVENT_READ_RECEIPT:
                new ReadReceiptHandler(batch).handle(null);
                break;
            case EVENT_READ_COUNT:
                new ReadCountUpdateHandler(batch).handle(null);
                break;
            default:
                break;
        }
    }
}
