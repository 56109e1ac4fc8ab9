/*
 * Builds protocol request objects for the signed-in user and hands them to RequestSender, and also
 * owns session reset and the periodic friend-sync heartbeat. Most request methods follow one path:
 * read the uid from ClientInfo, post code 871300 through ApiHelper.postResult when it is 0, build
 * a request, attach the callback, record it in the shared pendingRequests map, then call
 * RequestSender.send. Login and logout drain the executor queues, resend pending messages and call
 * resetSession, which wipes caches, timers, pendingRequests and the ClientInfo identity. A
 * main-looper Handler runs a friend sync on the Task executor and re-arms itself, so polling
 * continues until stopPolling removes its message. Log tags, log texts and result messages come
 * from index positions in a string table built at class load.
 */
package cn.zensaro.biz.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.manager.ContactManager;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.media.MediaDownloader;
import cn.zensaro.biz.media.MediaExecutors;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.pending.PendingMessages;
import cn.zensaro.biz.pending.upload.PendingUpload;
import cn.zensaro.biz.request.cache.GroupMemberSyncCache;
import cn.zensaro.biz.request.cache.RequestCache;
import cn.zensaro.biz.request.impl.AddFriendRequest;
import cn.zensaro.biz.request.impl.ApprovalEventsRequest;
import cn.zensaro.biz.request.BaseRequest;
import cn.zensaro.biz.request.impl.BlackListAddRequest;
import cn.zensaro.biz.request.impl.ChatRoomEnterRequest;
import cn.zensaro.biz.request.impl.ChatRoomMessageRequest;
import cn.zensaro.biz.request.impl.ConversationMessageRequest;
import cn.zensaro.biz.request.impl.CreateGroupMemberRequest;
import cn.zensaro.biz.request.impl.CreateGroupRequest;
import cn.zensaro.biz.request.impl.DataUploadRequest;
import cn.zensaro.biz.request.impl.FileUploadRequest;
import cn.zensaro.biz.request.impl.FriendAcceptRequest;
import cn.zensaro.biz.request.impl.FriendDeleteRequest;
import cn.zensaro.biz.request.impl.FriendInviteRequest;
import cn.zensaro.biz.request.impl.FriendNoteRequest;
import cn.zensaro.biz.request.impl.FriendRejectRequest;
import cn.zensaro.biz.request.impl.FriendSyncRequest;
import cn.zensaro.biz.request.impl.GroupAddMembersBatchRequest;
import cn.zensaro.biz.request.impl.GroupAddMembersRequest;
import cn.zensaro.biz.request.impl.GroupAddRequest;
import cn.zensaro.biz.request.impl.GroupAdminRemoveRequest;
import cn.zensaro.biz.request.impl.GroupAdminSetRequest;
import cn.zensaro.biz.request.impl.GroupDeleteRequest;
import cn.zensaro.biz.request.impl.GroupExitRequest;
import cn.zensaro.biz.request.impl.GroupInfoRequest;
import cn.zensaro.biz.request.impl.GroupInviteRequest;
import cn.zensaro.biz.request.impl.GroupJoinRequest;
import cn.zensaro.biz.request.impl.GroupMemberListRequest;
import cn.zensaro.biz.request.impl.GroupMemberRoleRequest;
import cn.zensaro.biz.request.impl.GroupMemberSyncRequest;
import cn.zensaro.biz.request.impl.GroupMembersRequest;
import cn.zensaro.biz.request.impl.GroupMessageRequest;
import cn.zensaro.biz.request.impl.GroupMuteMembersRequest;
import cn.zensaro.biz.request.impl.GroupNameRequest;
import cn.zensaro.biz.request.impl.GroupPublicRequest;
import cn.zensaro.biz.request.impl.GroupQuitRequest;
import cn.zensaro.biz.request.impl.GroupRemoveMembersRequest;
import cn.zensaro.biz.request.impl.GroupRoleSetRequest;
import cn.zensaro.biz.request.impl.GroupSettingRequest;
import cn.zensaro.biz.request.impl.GroupSettingTextRequest;
import cn.zensaro.biz.request.impl.GroupTransferRequest;
import cn.zensaro.biz.request.impl.LoginRequest;
import cn.zensaro.biz.request.impl.LogoutRequest;
import cn.zensaro.biz.request.impl.MessageRequest;
import cn.zensaro.biz.request.impl.MessageRetractRequest;
import cn.zensaro.biz.request.impl.PasswordRequest;
import cn.zensaro.biz.request.impl.PushSwitchRequest;
import cn.zensaro.biz.request.impl.RemoveFriendRequest;
import cn.zensaro.biz.request.impl.SingleMessageRequest;
import cn.zensaro.biz.request.impl.UserAvatarRequest;
import cn.zensaro.biz.request.impl.UserAvatarUpdateRequest;
import cn.zensaro.biz.request.impl.UserBlockRequest;
import cn.zensaro.biz.request.impl.UserInfoFallbackRequest;
import cn.zensaro.biz.request.impl.UserInfoRequest;
import cn.zensaro.biz.request.impl.UserRegisterRequest;
import cn.zensaro.biz.request.impl.UserRelationRequest;
import cn.zensaro.biz.request.impl.UserRemarkRequest;
import cn.zensaro.biz.request.impl.UserSearchRequest;
import cn.zensaro.biz.request.impl.UserUnblockRequest;
import cn.zensaro.biz.request.impl.UserUpdateRequest;
import cn.zensaro.biz.session.SessionState;
import cn.zensaro.biz.timer.BackgroundTimer;
import cn.zensaro.biz.timer.ForegroundTimer;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.NotificationQueue;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.biz.util.UserInfoFetcher;
import cn.zensaro.core.cancel.CancelFlag;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.Task;
import cn.zensaro.protocol.sender.ProtocolSender;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * All entry points are static, so callers use the class directly; the nested ResultBuilder carries
 * the immediate outcome of a message send back to the caller.
 */
public final class RequestDispatcher {

	/**
	 * Lookup table for log tags, log texts and result messages, read only by index; index 0 is the
	 * tag used by most debug logs and index 2 is the message paired with code 871300 on every
	 * not-logged-in path.
	 */
	private static final String[] strings;

	static {
		// Size 69 matters: the highest index read in this class is 68 (requestGroupExit), so
		// shrinking the array would throw ArrayIndexOutOfBoundsException at that call.
		String[] decoded = new String[69];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = decode("");
		}
		strings = decoded;
	}

	/**
	 * Shared registry of in-flight requests; keys are usually the requestId, but several methods
	 * key by another value such as a uid or version number, and a put with an equal key replaces
	 * the earlier request. resetSession clears it.
	 */
	public static Map<Long, BaseRequest> pendingRequests = new HashMap<Long, BaseRequest>();

	// 设备心跳固定在 30s 的间隔
	private static final long HEARTBEAT_INTERVAL = 30 * 1000;

	/**
	 * Bound to the main looper, so handleMessage runs on the main thread; the sync work itself is
	 * pushed to the Task executor from there.
	 */
	private static Handler heartbeatHandler = new HeartbeatHandler(
			Looper.getMainLooper());

	// XOR string cipher
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by its position modulo 5: 0 uses 2, 2 uses 41, 3
		// uses 83, and 1 and 4 fall to the default 86. For example index 6 gives 6 % 5 = 1, key
		// 86. XOR is its own inverse, so the same routine encodes and decodes.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 2;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 86;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		// intern() returns the JVM's canonical instance, so equal decoded texts share one String
		// object.
		return new String(chars).intern();
	}

	// Same cipher with the key used for the login task's own string
	private static String decodeLoginString(String encoded) {
		// Same XOR loop, but every position has its own key: 0→126, 1→39, 2→125, 3→44, 4→85; index
		// 7 gives 7 % 5 = 2, key 125.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 85;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Sends without sending options (passes null). The returned code is set before any server
	 * reply, so 0 only means the request was queued.
	 */
	public static ResultBuilder sendMessage(
			long targetId, Message msg, long requestId, CancelFlag cancelFlag) {
	    return buildMessageRequest(targetId, null, msg, requestId, cancelFlag);
	}

	/**
	 * Same as the next overload; the two differ only in the order of the message and options
	 * parameters.
	 */
	public static ResultBuilder sendMessage(
			long targetId,
			Message message,
			MessageSendingOptions messageSendingOptions,
			long requestId,
			CancelFlag cancelFlag) {
		return buildMessageRequest(targetId, messageSendingOptions, message, requestId, cancelFlag);
	}

	public static ResultBuilder sendMessage(
			long targetId,
			MessageSendingOptions messageSendingOptions,
			Message message,
			long requestId,
			CancelFlag cancelFlag) {
		return buildMessageRequest(targetId, messageSendingOptions, message, requestId, cancelFlag);
	}

	/**
	 * Tears down everything tied to the current login so a new user starts empty; called from
	 * requestLogin and requestLogout after the executor queues are drained.
	 */
	public static void resetSession() {
        SessionState.reset();
        MessageNotifier.getInstance().reset();

        RequestCache.entries.clear();
        ConversationManager.getInstance().clearCache();

        UserManager.getInstance().clearCache();
        UserInfoFetcher.clearCache();

        GroupManager.getInstance().clearCache();

        // Must run before the uid is zeroed below, because stopPolling does nothing when
        // ClientInfo.getUid() is 0; moving it after setUid(0L) would leave the heartbeat and
        // timers running.
        stopPolling();

        GetTokenTask.resetFlag();
        ContactManager.getInstance().reset();
        GroupMemberSyncCache.getInstance().clear();
        GetGroupMembersTask.clearGidCache();
        NotificationQueue.getInstance().clear();
        MediaDownloader.getInstance().reset();

        // Forgets every tracked request, including any still waiting for a reply.
        pendingRequests.clear();

		// Identity goes last; once the uid is 0, every guarded request method fails fast with
		// 871300 until a uid is set again.
		ClientInfo.setUsername("");
		ClientInfo.setSessionId("");
		ClientInfo.setSessionKey("");
		ClientInfo.setUid(0L);
	}

	/**
	 * Chooses the request class by type: 1 builds UserInfoRequest, any other value builds
	 * UserInfoFallbackRequest.
	 */
	public static void requestUserInfo(int type, long uid, BasicCallback callback) {
		final long myUid;
		// The uid is read once into a local so the value checked is the same value passed into the
		// request, even if ClientInfo changes on another thread meanwhile.
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					strings[32]);
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req;

		if (type == 1) {
			req = new UserInfoRequest(uid, myUid);
		} else {
			req = new UserInfoFallbackRequest(uid, myUid);
		}

		req.setCallback(callback);

		// Keyed by the looked-up uid rather than a request id, so two concurrent lookups of the
		// same user share one slot and the second replaces the first.
		pendingRequests.put(uid, req);
		RequestSender.send(req, null);
	}

	/**
	 * Registers the request under reqId, the same value passed into AddFriendRequest.
	 */
	public static void requestAddFriend(long targetUid, int sceneType, long reqId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[9]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new AddFriendRequest(targetUid, sceneType, reqId, myUid);
		req.setCallback(callback);

		pendingRequests.put(reqId, req);
		RequestSender.send(req, null);
	}


	/**
	 * Two guards run in order: not logged in posts 871300, and a target equal to the caller's own
	 * uid posts 871317 before any request is built.
	 */
	public static void requestFriendNote(long targetUid, int type, String note, long requestId,
			BasicCallback basicCallback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					strings[17]);
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		if (targetUid == myUid) {
			Logger.debug(strings[0],
					new StringBuilder(strings[18]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871317, strings[3]);
			return;
		}
		BaseRequest req = new FriendNoteRequest(targetUid, type, note, requestId, myUid);
		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * The opt flag and setting type are passed straight to GroupSettingRequest; only the login
	 * state is checked here.
	 */
	public static void requestGroupSetting(
			long gid, int setting, boolean opt, long requestId, BasicCallback basicCallback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[21]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new GroupSettingRequest(gid, setting, opt, requestId, myUid);

		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * No uid guard, callback or pendingRequests entry; with no login the request is built with uid
	 * 0 and sent anyway.
	 */
	public static void requestUserBlock(long targetUid, long requestId) {
		long uid = ClientInfo.getUid();

		BaseRequest req = new UserBlockRequest(targetUid, requestId, uid);
		RequestSender.send(req, null);
	}

	/**
	 * Same untracked, callback-free pattern as requestUserBlock; the heartbeat task calls this
	 * with values read from ClientInfo.
	 */
	public static void requestFriendSync(long vTime, long metaVersion, long deviceType, int packageType, long requestId) {
		long uid = ClientInfo.getUid();
		BaseRequest req = new FriendSyncRequest(vTime, metaVersion, deviceType, packageType, requestId, uid);

		RequestSender.send(req, null);
	}
	
	/**
	 * Passes all sync bookmarks (vTime, latestSyncTime, metaVersion) and the device fields through
	 * unchanged; tracking uses requestId.
	 */
	public static void requestCreateGroupMember(long rId, long vTime, long latestSyncTime, long metaVersion,
            int deviceType, String deviceIma, long requestId, BasicCallback callback) {
	    final long myUid;
        if ((myUid = ClientInfo.getUid()) == 0) {
            Logger.debug(strings[0],
                    new StringBuilder(strings[54]).append(myUid).toString());
            ApiHelper.postResult(callback, 871300, strings[2]);
            return;
        }

        BaseRequest req = new CreateGroupMemberRequest(rId, vTime, latestSyncTime, metaVersion, deviceType, deviceIma, requestId, myUid);
        req.setCallback(callback);
        pendingRequests.put(requestId, req);
        RequestSender.send(req, null);
	}

	/**
	 * lastGroupInfoVersion is only forwarded to the request; the entry is tracked under requestId.
	 */
	public static void requestGroupInfo(long groupId, long lastGroupInfoVersion, long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[51]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupInfoRequest(groupId, lastGroupInfoVersion, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * The Message is cast to ChatMessage, so any other Message implementation throws
	 * ClassCastException here. Unlike most methods, a missing login posts 871300 without a log
	 * line, and the request is tracked under targetUid.
	 */
	public static void sendConversationMessage(
			long groupId, long targetUid, InternalConversation conversation, Message message, BasicCallback callback) {
		long myUid = ClientInfo.getUid();
		if (myUid == 0) {
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		ChatMessage chatMessage = (ChatMessage) message;
	    BaseRequest req = new ConversationMessageRequest(groupId, myUid, targetUid, conversation, chatMessage);
        req.setCallback(callback);
        pendingRequests.put(targetUid, req);
        RequestSender.send(req, null);
	}


	/**
	 * There is no requestId parameter; the request is tracked under the version value.
	 */
	public static void requestGroupMembers(long groupId, long version, BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0], 
					new StringBuilder(strings[12]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupMembersRequest(groupId, version, myUid);

		req.setCallback(callback);
		pendingRequests.put(version, req);
		RequestSender.send(req, null);
	}

	/**
	 * Tracked under requestId; version and groupName are only forwarded.
	 */
	public static void requestGroupName(long groupId, long version, String groupName, long requestId,
			BasicCallback basicCallback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[1]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupNameRequest(groupId, version, groupName, requestId, myUid);
		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}


	/**
	 * memberIds is handed to the request as given; tracking uses requestId.
	 */
	public static void requestGroupMemberSync(
			long groupId, final long metaVersion, final Collection<Long> memberIds, final long requestId, BasicCallback basicCallback) {
		final long selfUid;
		if ((selfUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[13]).append(selfUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		final BaseRequest req = new GroupMemberSyncRequest(groupId, metaVersion, memberIds, selfUid, requestId);
		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);

	}

	/**
	 * Both the numeric pattern and its string form are forwarded; tracking uses requestId.
	 */
	public static void requestUserSearch(long pattern, String patternStr, long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[48]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new UserSearchRequest(pattern, patternStr, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * reqId and requestId are separate parameters; only requestId becomes the map key.
	 */
	public static void requestUserRegister(long reqId, String username, String nickname, String password,
			long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[40]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new UserRegisterRequest(reqId, username, nickname, password, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * Tracked under readVersion rather than requestId.
	 */
	public static void requestGroupPublic(
			long requestId, String secret, boolean isPublic, long readVersion,
			BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[47]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupPublicRequest(requestId, secret, isPublic, readVersion, myUid);
		req.setCallback(callback);
		pendingRequests.put(readVersion, req);
		RequestSender.send(req, null);
	}

	/**
	 * Tracking uses requestId; the members collection goes to the request as given.
	 */
	public static void requestGroupAddMembers(long groupId, Collection<Long> members, long requestId,
			BasicCallback basicCallback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[58]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupAddMembersRequest(groupId, members, myUid, requestId);
		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}
	
	/**
	 * The first argument is named version but is forwarded in the group-id position of
	 * GroupRemoveMembersRequest.
	 */
	public static void requestGroupRemoveMembers(long version, List<Long> members, long requestId,
			BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[35]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupRemoveMembersRequest(version, members, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}
	
	/**
	 * Collections.sort reorders the caller's list in place with ApiHelper.LongComparator, so the
	 * caller sees the sorted order after this returns.
	 */
	public static void requestGroupAdminSet(
			long groupId, List<Long> admins, String newNann, long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[6]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		Collections.sort(admins, new ApiHelper.LongComparator());
		BaseRequest req = new GroupAdminSetRequest(groupId, admins, newNann, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}
	
	/**
	 * isMute chooses between muting and unmuting the listed members; tracking uses requestId.
	 */
	public static void requestGroupMuteMembers(
			long version, boolean isMute, List<Long> members, long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[8]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new GroupMuteMembersRequest(version, isMute, members, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * Returns at once; the body runs on the Task executor, so the callback always arrives
	 * asynchronously.
	 */
	public static void requestLogin(final Context context, final String username, final String password,
			final long lastSyncTime, final BasicCallback callback) {
		Task.submit(new Callable<Object>() {
			// Initialised when the anonymous Callable is constructed, on the caller's thread,
			// before call() runs.
			private final String resultMessage = decodeLoginString("");

			@Override
			public Object call() throws Exception {
				// If the same username is already stored, no network request is made and the
				// callback gets code 0 with resultMessage.
				if (!username.equals(ClientInfo.getUsername())) {
					// Queues are drained and pending messages resent before resetSession, which
					// clears pendingRequests; the login request is stored only after that,
					// otherwise the reset would erase it.
					RequestDispatcher.clearQueues();
					PendingMessages.resendPending();

					RequestDispatcher.resetSession();

					// Only the hex digest of the password is sent, never the plain text.
					String cryptPass = StringUtils.digestHex(password);

					BaseRequest req = new LoginRequest(username, cryptPass, JMessageClient.getSdkVersionString(),
							lastSyncTime);
					req.setCallback(callback);
					// Tracked under lastSyncTime instead of a request id.
					pendingRequests.put(lastSyncTime, req);
					RequestSender.send(req, null);
					return null;
				}
				ApiHelper.postResult(callback, 0, resultMessage);
				return null;
			}
		});
	}

	/**
	 * Two guards: no login posts 871300 without logging, and a null upload posts 871320 with a
	 * warning.
	 */
	public static void requestFileUpload(final PendingUpload request, BasicCallback callback, long requestId) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		
		if (request == null) {
			Logger.warn(strings[0], strings[49]);
			ApiHelper.postResult(callback, 871320, strings[50]);
			return;
		}
		FileUploadRequest req = new FileUploadRequest(myUid, request, requestId);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}
	
	/**
	 * Unlike most methods, this one creates its own request id through ApiHelper.nextRequestId, so
	 * callers cannot supply or later look up the key directly.
	 */
	public static void requestUpload(
			ByteString data, boolean isRecord, RequestCallback<ByteString> callback) {
		long myUid = ClientInfo.getUid();
		if (myUid == 0) {
	        Logger.debug(strings[0],
	                strings[66]);
            ApiHelper.postResult(callback, 871300,
                    strings[2]);
			return;
		}
        // Runs after the login check, so with no login a null payload still reports 871300 rather
        // than 871301.
        if (data == null) {
            Logger.error(strings[0], strings[65]);
            ApiHelper.postResult(callback, 871301, strings[67]);
            return;
        }
        long requestId = ApiHelper.nextRequestId();
        BaseRequest req = new DataUploadRequest(myUid, requestId, isRecord, data);
        req.setCallback(callback);
        pendingRequests.put(requestId, req);
        RequestSender.send(req, null);
	}

	/**
	 * Callback is typed to return a Conversation; tracking uses requestId.
	 */
	public static void requestChatRoomEnter(ChatRoomInfo chatRoomInfo, long requestId,
			RequestCallback<Conversation> callback) {
		long myUid = ClientInfo.getUid();
		if (myUid == 0) {
			Logger.debug(strings[0],
					strings[57]);
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new ChatRoomEnterRequest(chatRoomInfo, myUid, requestId);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Fire-and-forget: there is no callback, so a missing login or a type of 0 only logs a warning
	 * and returns.
	 */
	public static void requestMessageRetract(Conversation conv, int type, long messageID) {
		long myUid = ClientInfo.getUid();
		if (myUid == 0 || type == 0) {
			Logger.warn(strings[0],
					 new StringBuilder(strings[63]).append(myUid)
					.append(strings[64]).append(type).toString());
			return;
		}

		long targetId = 0;

		int targetType = 0;
		Object obj = conv.getTargetInfo();
		ConversationType convType = conv.getType();
		// Single chats send target type 3 with the user id and groups send 4 with the group id;
		// chat rooms log and return without sending.
		switch (convType) {
			case single:
				targetType = 3;
				targetId = ((UserInfo) obj).getUserID();
				break;
			case group:
				targetType = 4;
				targetId = ((GroupInfo) obj).getGroupID();
				break;
			case chatroom:
				Logger.info(strings[0], strings[62]);
				return;
			default:
				break;
		}

		BaseRequest request = new MessageRetractRequest(targetId, targetType, type, messageID, myUid);

		RequestSender.send(request, null);
	}

	/**
	 * Sends the logout first, then resends pending messages, drains the queues, resets the session
	 * and finally resets DeviceConfig.
	 */
	public static void requestLogout(String password, long requestId) {
		long myUid = ClientInfo.getUid();

		// myUid was read before resetSession zeroes ClientInfo, so the logout request still
		// carries the signed-in uid.
		BaseRequest request = new LogoutRequest(password, requestId, myUid);
		RequestSender.send(request, null);

		PendingMessages.resendPending();
		clearQueues();

		resetSession();

		DeviceConfig.reset();
	}

	/**
	 * Tracked under deprecatedTime, not requestId.
	 */
	public static void requestPassword(
			String oldPassword, String newPassword, long requestId, long deprecatedTime,
			BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0], strings[11]);
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new PasswordRequest(requestId, oldPassword, newPassword, deprecatedTime, myUid);

		req.setCallback(callback);
		pendingRequests.put(deprecatedTime, req);
		RequestSender.send(req, null);

	}

	/**
	 * maxSize is a boxed Integer and is forwarded unchanged, so null reaches CreateGroupRequest as
	 * is.
	 */
	public static void requestCreateGroup(String name, String desc, Integer maxSize, int type, int whiteType,
			String extra, long requestId, CreateGroupCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[44]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new CreateGroupRequest(name, desc, maxSize, whiteType, type, extra, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * The whole events collection goes out in one request tracked under requestId.
	 */
	public static void requestApprovalEvents(Collection<GroupApprovalEvent> events, long requestId,
			BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[60]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new ApprovalEventsRequest(events, myUid, requestId);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * A list containing the caller's own uid is rejected with 871317 before anything is sent.
	 */
	public static void requestBlackListAdd(List<Long> userIds, long requestId, BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[4]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		
		// contains(myUid) autoboxes the long to Long, and Long.equals compares values, so a list
		// element equal to the uid matches.
		if (userIds.contains(myUid)) {
			Logger.debug(strings[0],
					new StringBuilder(strings[4]).append(myUid).toString());
			ApiHelper.postResult(callback, 871317, strings[3]);
			return;
		}

		BaseRequest request = new BlackListAddRequest(userIds, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}
	
	/**
	 * Shared body of the sendMessage overloads: serialises a copy of the message, picks the
	 * request class by conversation type and sends it with the cancel flag. The ResultBuilder is
	 * filled on every path and returned without waiting for the server.
	 */
	private static ResultBuilder buildMessageRequest(
			long targetId,
			MessageSendingOptions messageSendingOptions,
			Message msg,
			long requestId,
			CancelFlag cancelFlag) {
		long myUid;

		ResultBuilder result = new ResultBuilder();

		// No login gives code 871300 and nothing is sent or tracked.
		if ((myUid = ClientInfo.getUid()) == 0) {
			
			Logger.debug(strings[0],
					new StringBuilder(strings[27]).append(myUid).toString());
			
			result.setCode(871300).setMessage(strings[2]);
		} else {
			// The message is cloned so the local-path clearing below acts on the clone rather than
			// directly on the caller's message object.
			ChatMessage chatMessage = (ChatMessage) ((ChatMessage) msg).clone();
			// Device file paths are cleared from the clone's content so they are not part of the
			// JSON sent: image clears thumbnail and full path, voice and file clear one path,
			// other types keep theirs.
			switch (chatMessage.getContentType()) {
			case image:
				ImageContent imageContent = (ImageContent) chatMessage
						.getContent();
				imageContent.setLocalThumbnailPath(null);
				imageContent.setLocalPath(null);
				break;
			case voice:
				VoiceContent voiceContent = (VoiceContent) chatMessage
						.getContent();
				voiceContent.setLocalPath(null);
				break;
			case file:
				FileContent fileContent = (FileContent) chatMessage
						.getContent();
				fileContent.setLocalPath(null);
				break;
			default:
				break;
			}
			// Compound content clears its own local data through clearLocalInfosWhenSend.
			if (chatMessage.getContent() instanceof CompoundContent) {
				((CompoundContent) chatMessage.getContent())
						.clearLocalInfosWhenSend();
			}

			String targetMessage = null;
			if (chatMessage != null) {
				Logger.verbose(strings[25],
						new StringBuilder(strings[29]).append(
								chatMessage.toString()).toString());
				// toJson produces the payload string that every MessageRequest subclass below
				// receives.
				targetMessage = chatMessage.toJson();
				Logger.verbose(
						strings[25],
						new StringBuilder(strings[24]).append(
								targetMessage).toString());
			}

			Logger.debug(strings[0],
					new StringBuilder(strings[28]).append(targetMessage.length())
							.toString());
			
			// A payload missing the marker text strings[31] is refused with 871318 and returns
			// before any request is created or tracked.
			if (!targetMessage.contains(strings[31])) {
				result.setCode(871318).setMessage(
						strings[26]);
				return result;
			}
			MessageRequest request = null;
			// The conversation type comes from the original msg, not the clone; single, chatroom
			// and group each build their own request class.
			ConversationType targetType = msg.getTargetType();
            switch (targetType) {
                case single:
                    request = new SingleMessageRequest(targetId, targetMessage, requestId, myUid, messageSendingOptions, msg);
                    break;
                case chatroom:
                    request = new ChatRoomMessageRequest(targetId, targetMessage, myUid, requestId, msg);
                    break;
                case group:
                    request = new GroupMessageRequest(targetId, targetMessage, requestId, myUid, messageSendingOptions, msg);
                    break;
            }
			// Tracked under requestId, and the caller's cancelFlag is passed to the sender so the
			// send can be cancelled later.
			pendingRequests.put(requestId, request);
			RequestSender.send(request, cancelFlag);

			// Code 0 here only means the request was handed to RequestSender; the server result
			// arrives through the request's own handling.
			result.setCode(0).setMessage(
					strings[30]);
		}

		return result;
	}

	/**
	 * Each executor is cast to ThreadPoolExecutor, so it must be one or ClassCastException is
	 * thrown. Clearing getQueue() drops tasks not yet started; tasks already running keep going.
	 */
	private static void clearQueues() {
		((ThreadPoolExecutor) Task.executor).getQueue().clear();
		ProtocolSender.clearQueue();
		((ThreadPoolExecutor) MediaExecutors.executor).getQueue().clear();
		((ThreadPoolExecutor) AbstractTask.httpTaskExecutor).getQueue().clear();
	}

	/**
	 * Drives the periodic sync: each message with what == 1 triggers one friend sync and schedules
	 * the next message.
	 */
	private static final class HeartbeatHandler extends Handler {

		/**
		 * A separate two-entry table; index 0 is the log tag and index 1 the text logged on each
		 * heartbeat.
		 */
		private static final String[] strings;

		static {
			String[] decoded = new String[2];
			for (int index = 0; index < decoded.length; index++) {
				decoded[index] = decode("");
			}
			strings = decoded;
		}

		// XOR string cipher with this handler's own key
		private static String decode(String encoded) {
			// Same XOR scheme as the outer decode with its own keys: 0→120, 1→84, 2→44, 3→103,
			// 4→1; index 9 gives 9 % 5 = 4, key 1.
			char[] chars = encoded.toCharArray();
			int index = 0;
			while (index < chars.length) {
				int key;
				switch (index % 5) {
					case 0:
						key = 120;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 44;
						break;
					case 3:
						key = 103;
						break;
					default:
						key = 1;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			return new String(chars).intern();
		}

		HeartbeatHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only what == 1 is acted on; the methods below use the same code to post and remove
			// heartbeat messages.
			if (msg.what == 1) {
				Logger.debug(strings[0],
						strings[1]);

				// The sync runs on the Task executor so the main thread is not blocked by request
				// building and sending.
				Task.submit(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						long uid = ClientInfo.getUid();
						// Reads sync time, meta version and device type for the current uid at run
						// time, so values changed since scheduling are used.
						requestFriendSync(
								ClientInfo.getSyncTime(uid),
								ClientInfo.getMetaVersion(uid),
								ClientInfo.getDeviceType(uid),
								ClientInfo.getPackageType(), ApiHelper.nextRequestId());

						// Re-arms after the sync call, 30,000 × 10 = 300,000 ms later.
						// removeMessages cannot recall a task already submitted, and such a task
						// posts a new message when it runs.
						sendEmptyMessageDelayed(1, HEARTBEAT_INTERVAL * 10);
						return null;
					}
				});
			}
			// The base handler is still called for every message, including what == 1.
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Acts only while a uid is set; removes queued heartbeat messages and stops both timers.
	 */
	public static void stopPolling() {
        if (0 != ClientInfo.getUid()) {
            Logger.infoAlways(strings[0], strings[55]);
            heartbeatHandler.removeMessages(1);
            BackgroundTimer.getInstance().stop();
            ForegroundTimer.getInstance().stop();
        }
    }

    /**
     * Restarts the cycle: pending heartbeats are removed, then one is posted 30,000 ms out, so
     * repeated calls never stack messages.
     */
    public static void scheduleHeartbeat() {
        if (0 != ClientInfo.getUid()) {
            heartbeatHandler.removeMessages(1);
            Logger.infoAlways(strings[0], strings[16]);
            heartbeatHandler.sendEmptyMessageDelayed(1, HEARTBEAT_INTERVAL * 1);
        }
    }

    /**
     * Starts only if no heartbeat is queued, so calling it again is harmless; the first tick fires
     * after 30,000 − 28,000 = 2,000 ms.
     */
    public static void startHeartbeat() {
        if (!heartbeatHandler.hasMessages(1)
                && 0 != ClientInfo.getUid()) {
        	Logger.infoAlways(strings[0], strings[15]);
            heartbeatHandler.sendEmptyMessageDelayed(1, HEARTBEAT_INTERVAL - 28 * 1000);
        }
    }
	
	/**
	 * Tracked under rId, which is also the id passed to GroupMemberRoleRequest.
	 */
	public static void requestGroupMemberRole(long gid, int role, long rId, BasicCallback basicCallback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[19]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new GroupMemberRoleRequest(gid, role, rId, myUid);
		req.setCallback(basicCallback);
		pendingRequests.put(rId, req);
		RequestSender.send(req, null);

	}

	/**
	 * Only the login state is checked; the text and setting type are forwarded unchanged.
	 */
	public static void requestGroupSettingText(
			long targetId, int settingType, String settingText, long requestId, BasicCallback basicCallback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[56]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new GroupSettingTextRequest(targetId, settingType, settingText, requestId, myUid);

		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * Same untracked, callback-free pattern as requestUserBlock, with no login check.
	 */
	public static void requestUserUnblock(long targetUid, long requestId) {
		long uid = ClientInfo.getUid();

		BaseRequest req = new UserUnblockRequest(targetUid, requestId, uid);
		RequestSender.send(req, null);

	}

	/**
	 * Tracked under currentVersion rather than requestId.
	 */
	public static void requestUserRemark(long requestId, long currentVersion, BasicCallback basicCallback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[61]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new UserRemarkRequest(requestId, currentVersion, myUid);
		req.setCallback(basicCallback);
		pendingRequests.put(currentVersion, req);
		RequestSender.send(req, null);
	}
	

	/**
	 * Tracked under rId; the collection of target ids is forwarded as given.
	 */
	public static void requestGroupTransfer(
			long newOwnerId, long targetId, Collection<Long> targetIds, long rId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[33]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new GroupTransferRequest(newOwnerId, targetId, targetIds, myUid, rId);
		req.setCallback(callback);
		pendingRequests.put(rId, req);
		RequestSender.send(req, null);
	}

	/**
	 * Tracking uses requestId; memberIds goes to the request unchanged.
	 */
	public static void requestGroupMemberList(long groupId, List<Long> memberIds, long requestId, BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[14]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new GroupMemberListRequest(groupId, memberIds, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * A uid list containing the caller's own uid is rejected with 871317, matched by the same
	 * autoboxed contains check as requestBlackListAdd.
	 */
	public static void requestFriendDelete(List<Long> uidList, long requestId, BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[59]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		
		if (uidList.contains(myUid)) {
			Logger.debug(strings[0],
					new StringBuilder(strings[59]).append(myUid).toString());
			ApiHelper.postResult(callback, 871317, strings[3]);
			return;
		}

		BaseRequest request = new FriendDeleteRequest(uidList, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Reports login state through the return value instead of a callback: false when no uid is
	 * set, true once the request is queued.
	 */
	public static boolean requestPushSwitch(final String eventId, long requestId) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			return false;
		}
		BaseRequest req = new PushSwitchRequest(eventId, requestId, myUid);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
		return true;
	}

	/**
	 * The not-logged-in log appends requestId, and the request is tracked under needAvatarId.
	 */
	public static void requestUserAvatar(long requestId, long needAvatarId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[34]).append(requestId).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

        BaseRequest req = new UserAvatarRequest(requestId, needAvatarId, myUid);
        req.setCallback(callback);
        pendingRequests.put(needAvatarId, req);
        RequestSender.send(req, null);
	}

	/**
	 * Tracking uses requestId; uidList goes to the request unchanged.
	 */
	public static void requestGroupQuit(final long rId, final List<Long> uidList, final long requestId, final BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[22]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest request = new GroupQuitRequest(rId, uidList, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * The not-logged-in log appends rId; tracking uses requestId.
	 */
	public static void requestGroupAdminRemove(
			long rId, long requestId, BasicCallback callback) {
		long myUid = ClientInfo.getUid();
		if (myUid == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[43]).append(rId).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		
		BaseRequest request = new GroupAdminRemoveRequest(rId, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Same guard-build-track-send sequence as requestGroupQuit, with GroupDeleteRequest.
	 */
	public static void requestGroupDelete(final long rId, final List<Long> uidList, final long requestId, final BasicCallback callback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[5]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest request = new GroupDeleteRequest(rId, uidList, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Tracking uses requestId; the log on failure appends rId.
	 */
	public static void requestGroupExit(
			final long rId, final long requestId, final BasicCallback basicCallback) {
		final long selfUid;
		if ((selfUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0], 
					new StringBuilder(strings[68]).append(rId).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new GroupExitRequest(rId, requestId, selfUid);
		request.setCallback(basicCallback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Tracking uses requestId; uidList is forwarded unchanged.
	 */
	public static void requestGroupInvite(
			long rId, List<Long> uidList, long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[46]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new GroupInviteRequest(rId, uidList, requestId, myUid);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Tracked under extVersion rather than rId.
	 */
	public static void requestUserUpdate(long rId, long extVersion, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[39]).append(rId).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		BaseRequest req = new UserUpdateRequest(rId, extVersion, myUid);
		req.setCallback(callback);
		pendingRequests.put(extVersion, req);
		RequestSender.send(req, null);

	}
	
	/**
	 * Tracking uses requestId; targetIds is forwarded unchanged.
	 */
	public static void requestGroupRoleSet(
			final long targetId, final List<Long> targetIds, final long requestId, BasicCallback basicCallback) {
		final long selfUid;
		if ((selfUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[23]).append(selfUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new GroupRoleSetRequest(targetId, targetIds, selfUid, requestId);
		request.setCallback(basicCallback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Tracking uses requestId; the id collection is forwarded as given.
	 */
	public static void requestGroupAddMembersBatch(
			long targetId, Collection<Long> targetIds, long requestId, BasicCallback basicCallback) {
		final long selfUid;
		if ((selfUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[45]).append(selfUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new GroupAddMembersBatchRequest(
				targetId, targetIds, selfUid, requestId);
		request.setCallback(basicCallback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * A query about the caller's own uid is rejected with 871317 after the login check.
	 */
	public static void requestUserRelation(final long targetUid, final long requestId, final BasicCallback basicCallback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[37]).append(targetUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		if (myUid == targetUid) {
			Logger.debug(strings[0],
					new StringBuilder(strings[38]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871317, strings[3]);
			return;
		}

		BaseRequest request = new UserRelationRequest(targetUid, requestId, myUid);
		request.setCallback(basicCallback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Tracking uses requestId; no self-check is made on uid or uidList.
	 */
	public static void requestFriendRequest(final long uid, final List<Long> uidList, final long requestId, final BasicCallback basicCallback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[20]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new FriendInviteRequest(uid, uidList, myUid, requestId);
		req.setCallback(basicCallback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}
	
	/**
	 * rId is compared to the caller's own uid and a match is rejected with 871317.
	 */
	public static void requestGroupAdd(final long rId, final long requestId, final BasicCallback basicCallback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[52]).append(rId).toString());
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		if (myUid == rId) {
			Logger.debug(strings[0],
					new StringBuilder(strings[53]).append(myUid).toString());
			ApiHelper.postResult(basicCallback, 871317, strings[3]);
			return;
		}
		
		BaseRequest request = new GroupAddRequest(rId, requestId, myUid);
        request.setCallback(basicCallback);
        pendingRequests.put(requestId, request);
        RequestSender.send(request, null);
	}
	
	/**
	 * Tracking uses requestId; groupIds is forwarded unchanged.
	 */
	public static void requestGroupJoin(
			long targetId, List<Long> groupIds, long requestId, BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[7]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest request = new GroupJoinRequest(targetId, groupIds, myUid, requestId);
		request.setCallback(callback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Tracking uses requestId; no self-check is made here.
	 */
	public static void requestFriendAccept(final long uid, final List<Long> uidList, final long requestId, final BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					new StringBuilder(strings[10]).append(myUid).toString());
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}

		BaseRequest req = new FriendAcceptRequest(uid, uidList, myUid, requestId);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * Rejecting the caller's own uid posts 871317 after the login check.
	 */
	public static void requestFriendReject(final long uid, final long requestId, final BasicCallback callback) {
		final long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					strings[42]);
			ApiHelper.postResult(callback, 871300, strings[2]);
			return;
		}
		
		if (uid == myUid) {
			Logger.debug(strings[0],
					new StringBuilder(strings[41]).append(myUid).toString());
			ApiHelper.postResult(callback, 871317, strings[3]);
			return;
		}

		BaseRequest req = new FriendRejectRequest(uid, requestId, myUid);
		req.setCallback(callback);
		pendingRequests.put(requestId, req);
		RequestSender.send(req, null);
	}

	/**
	 * The uid parameter goes to UserAvatarUpdateRequest next to the caller's own uid; tracking
	 * uses requestId.
	 */
	public static void requestUserAvatarUpdate(long uid, long requestId, BasicCallback basicCallback) {
		long myUid;
		if ((myUid = ClientInfo.getUid()) == 0) {
			Logger.debug(strings[0],
					strings[36]);
			ApiHelper.postResult(basicCallback, 871300, strings[2]);
			return;
		}
		
		BaseRequest request = new UserAvatarUpdateRequest(uid, myUid, requestId);
		request.setCallback(basicCallback);
		pendingRequests.put(requestId, request);
		RequestSender.send(request, null);
	}

	/**
	 * Same untracked, callback-free pattern as requestUserBlock, with no login check.
	 */
	public static void requestRemoveFriend(long targetUid, long requestId) {
        long uid = ClientInfo.getUid();

        BaseRequest req = new RemoveFriendRequest(targetUid, requestId, uid);
        RequestSender.send(req, null);
	}
	
	/**
	 * Fields start at 0 and null; buildMessageRequest sets both on each path it returns from, so a
	 * caller never sees the defaults from it.
	 */
	public static final class ResultBuilder {
	    private int code;
	    private String message;
        
        /**
         * Setters return this so code and message can be set in one chained expression.
         */
        public ResultBuilder setCode(int code) {
            this.code = code;
            return this;
        }
        
        public ResultBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public String getMessage() {
            return message;
        }
        
        public int getCode() {
            return code;
        }
	}
}
