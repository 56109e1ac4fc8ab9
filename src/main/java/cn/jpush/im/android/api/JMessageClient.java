/*
 * Static entry point an app calls to set the SDK up, sign in and out, look up users, open and
 * delete conversations, register event receivers and send messages. Most calls check state through
 * ApiHelper, read the signed-in uid and app key from ClientInfo, and hand work to the request
 * dispatcher, the user store or the conversation manager. Sending takes the longest path.
 * Unuploaded media is uploaded first. The target's numeric id then comes from the group id or from
 * a user lookup. Last, send records the message as pending and dispatches it, and a failure at any
 * step goes to the message's callbacks.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.media.MediaUploads;
import cn.zensaro.biz.pending.PendingMessages;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.common.event.SdkEventBus;
import cn.zensaro.core.task.Task;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * The chat SDK's entry point, over the SDK's request dispatcher, conversation manager and user store.
 */
public class JMessageClient {

    private static final String SDK_VERSION = "2.9.0";

    public static void init(Context context) {
        // Sets up DeviceConfig, whose context login later passes on to the dispatcher.
        DeviceConfig.init(context);
    }

    public static String getSdkVersionString() {
        return SDK_VERSION;
    }

    public static void login(final String userName, String password, final BasicCallback callback) {
        // When checkSdkInit fails, the argument check is skipped. Either failure posts code 871301
        // with "Invalid parameters", and no request goes out.
        if (!ApiHelper.checkSdkInit("login") || !ApiHelper.checkNonEmptyArgs("login", userName, password)) {
            ApiHelper.postResult(callback, 871301, "Invalid parameters");
            return;
        }
        // Each request takes a fresh id from ApiHelper.nextRequestId, and the caller's callback
        // travels with it.
        RequestDispatcher.requestLogin(DeviceConfig.context, userName, password, ApiHelper.nextRequestId(), callback);
    }

    public static void logout() {
        // ClientInfo's uid starts at 0, and while it is 0 no logout request is made.
        if (ClientInfo.getUid() != 0) {
            // The request runs inside a Callable submitted as a Task, with a null callback, so the
            // caller gets no result back.
            Task.submit(new Callable<Object>() {
                @Override
                public Object call() {
                    RequestDispatcher.requestLogout(null, ApiHelper.nextRequestId());
                    return null;
                }
            });
        }
    }

    public static UserInfo getMyInfo() {
        return UserManager.getInstance().getUserInfo(ClientInfo.getUid());
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        // checkInitAndUid is given the callback; when the check fails, this method posts nothing
        // more and returns.
        if (!ApiHelper.checkInitAndUid("getUserInfo", callback)) {
            return;
        }
        // A user the store already holds for this app key is answered at once with code 0 and an
        // empty message. Otherwise a GetUserInfoTask runs with the caller's callback.
        UserInfo known = UserManager.getInstance().getUserInfo(userName, ClientInfo.getAppKey());
        if (known != null) {
            ApiHelper.postResult(callback, 0, "", known);
            return;
        }
        new GetUserInfoTask(userName, ClientInfo.getAppKey(), callback, true, false, false).execute();
    }

    /** The receiver's onEvent methods (annotated as EventBus subscribers) get the SDK's events. */
    public static void registerEventReceiver(Object receiver) {
        SdkEventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        SdkEventBus.getDefault().unregister(receiver);
    }

    public static List<InternalConversation> getConversationList() {
        return ConversationManager.getInstance().getConversationList();
    }

    public static InternalConversation getSingleConversation(String userName) {
        // Single chats are keyed by user name plus this client's own app key.
        return ConversationManager.getInstance().getOrCreateConversation(ConversationType.single, userName, ClientInfo.getAppKey());
    }

    public static InternalConversation getGroupConversation(long groupId) {
        // A group's target is its id as decimal text with an empty app key, e.g. 12345 becomes
        // "12345"; sendMessage parses it back with Long.parseLong.
        return ConversationManager.getInstance().getOrCreateConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public static boolean deleteSingleConversation(String userName) {
        // Uses the same key as getSingleConversation and returns whatever the manager reports.
        return ConversationManager.getInstance().deleteConversation(ConversationType.single, userName, ClientInfo.getAppKey());
    }

    /** Sends a message created in a conversation; its send callback hears the service's answer. */
    public static void sendMessage(final Message message) {
        // Only messages built by the SDK's own classes pass this cast; any other Message subclass
        // throws ClassCastException.
        final ChatMessage chatMessage = (ChatMessage) message;
        // Media not yet marked uploaded goes to MediaUploads first. On code 0 the whole method
        // runs again from the top. On any other code, the failure goes to the message's callbacks
        // and nothing is sent.
        if (chatMessage.getContent() instanceof MediaContent && !((MediaContent) chatMessage.getContent()).isFileUploaded()) {
            // false switches off runInUIThread for this internal callback.
            MediaUploads.upload(chatMessage, new BasicCallback(false) {
                @Override
                public void gotResult(int code, String msg) {
                    if (code == 0) {
                        sendMessage(message);
                    } else {
                        ApiHelper.dispatchMessageCallbacks(chatMessage.getTargetID(), chatMessage.getTargetAppKey(),
                                chatMessage.getTargetType(), chatMessage.getId(), code, msg);
                    }
                }
            });
            return;
        }
        // Group and chat-room targets hold a numeric id as text, so "12345" is sent to 12345. A
        // non-numeric id throws NumberFormatException here.
        if (chatMessage.getTargetType() != ConversationType.single) {
            send(chatMessage, Long.parseLong(chatMessage.getTargetID()));
            return;
        }
        // A single chat's target is a user name, so the numeric user id comes from the store or,
        // if the store lacks it, from a lookup.
        UserInfo target = UserManager.getInstance().getUserInfo(chatMessage.getTargetID(), chatMessage.getTargetAppKey());
        if (target != null) {
            send(chatMessage, target.getUserID());
            return;
        }
        new GetUserInfoTask(chatMessage.getTargetID(), chatMessage.getTargetAppKey(), new GetUserInfoCallback(false) {
            @Override
            public void gotResult(int code, String msg, UserInfo info) {
                // A null user means the lookup gave nothing, and the lookup's code and message are
                // reported as the send failure.
                if (info == null) {
                    ApiHelper.dispatchMessageCallbacks(chatMessage.getTargetID(), chatMessage.getTargetAppKey(),
                            chatMessage.getTargetType(), chatMessage.getId(), code, msg);
                    return;
                }
                send(chatMessage, info.getUserID());
            }
        }, false, false, false).execute();
    }

    private static void send(ChatMessage message, long targetId) {
        // The message is marked pending before the dispatcher is called, keyed the same way as the
        // failure callbacks.
        PendingMessages.addPending(message.getTargetID(), message.getTargetAppKey(), message.getTargetType(), message.getId());
        RequestDispatcher.ResultBuilder result = RequestDispatcher.sendMessage(targetId, message, message.getSendingOptions(),
                ApiHelper.nextRequestId(), null);
        // A nonzero code from the dispatcher is reported at once through the message's callbacks.
        if (result.getCode() != 0) {
            ApiHelper.dispatchMessageCallbacks(message.getTargetID(), message.getTargetAppKey(), message.getTargetType(),
                    message.getId(), result.getCode(), result.getMessage());
        }
    }
}
