/*
 * Sends the Login command with the username, password and SDK version. A successful answer fills
 * the client's session state and starts the message notifier and the dispatcher's heartbeat, in
 * that order.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.BaseRequest;
import cn.zensaro.biz.request.RequestDispatcher;

/** Signs in; on success the session is this user's, incoming messages flow and the heartbeat starts. */
public class LoginRequest extends BaseRequest {

    private final String username;
    private final String password;
    private final String sdkVersion;

    public LoginRequest(String username, String password, String sdkVersion, long lastSyncTime) {
        // uid is sent as 0, and the last sync time fills the inherited rid.
        super(lastSyncTime, 0);
        this.username = username;
        this.password = password;
        this.sdkVersion = sdkVersion;
    }

    @Override
    protected void onResponse(int code, String message, JsonElement data) {
        if (code == 0) {
            // On success, data must be an object holding uid, sessionId and serverTime. The
            // username is stored before these are read.
            JsonObject session = data.getAsJsonObject();
            ClientInfo.setUsername(username);
            ClientInfo.setUid(session.get("uid").getAsLong());
            ClientInfo.setSessionId(session.get("sessionId").getAsString());
            ClientInfo.syncServerTime(session.get("serverTime").getAsLong());
            ClientInfo.setConnected(true);
            MessageNotifier.getInstance().start();
            RequestDispatcher.startHeartbeat();
        }
        // This runs on both outcomes. It posts the code and message with a null result, because
        // result is not overridden.
        super.onResponse(code, message, data);
    }
}
