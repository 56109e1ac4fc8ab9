/*
 * Sends one request and routes its answer. If the cancel flag is set, the request is dropped
 * unsent. Otherwise the command name and JSON body go to the protocol sender, the request leaves
 * the dispatcher's pending map, and the parsed code, message and data reach its onResponse.
 */
package cn.zensaro.biz.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.zensaro.common.json.JsonParser;
import cn.zensaro.core.cancel.CancelFlag;
import cn.zensaro.core.log.Logger;
import cn.zensaro.protocol.sender.ProtocolSender;

/** Sends a request through the protocol sender and hands the answer back to it. */
public final class RequestSender {

    private RequestSender() {
    }

    public static void send(BaseRequest request, CancelFlag cancelFlag) {
        // A cancelled request never reaches onResponse, so its callback never fires.
        if (cancelFlag != null && cancelFlag.isCancelled()) {
            RequestDispatcher.pendingRequests.values().remove(request);
            return;
        }
        String answer = ProtocolSender.send(request.getCommand(), request.toJson());
        RequestDispatcher.pendingRequests.values().remove(request);
        JsonObject json = JsonParser.fromJson(answer, JsonObject.class);
        if (json == null) {
            Logger.warn("RequestSender", "no answer to " + request.getCommand());
            // When parsing yields null, onResponse is still called with a nonzero code, so
            // callbacks learn of the failure.
            request.onResponse(871310, "no answer", null);
            return;
        }
        JsonElement data = json.get("data");
        request.onResponse(json.get("code").getAsInt(), json.get("message").getAsString(), data);
    }

    /** The bytes of an uploaded media file. */
    public static byte[] fetchMedia(String mediaId) {
        return ProtocolSender.fetchMedia(mediaId);
    }
}
