/*
 * Shared helpers for the SDK's public API: readiness and argument checks, delivery of results to
 * callbacks, dispatch of message progress and completion callbacks, display-name lookup, time
 * helpers, a lazily built HTTP client and a set of comparators. The check methods log the failing
 * method name and return false, and the variants that take a BasicCallback also report an error
 * code through postResult. postResult, notifyProgress and dispatchMessageCallbacks all go through
 * deliverResult, which runs the callback on the UI or background executor that the callback asks
 * for, and invokeCallback shields the executor from exceptions the callback throws. The only
 * static state is the lazily created HTTP client, the request id counter and the strings table
 * that the log calls read.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.cache.PrimaryIdCache;
import cn.zensaro.biz.cache.SecondaryIdCache;
import cn.zensaro.biz.conversation.AnnouncementStore;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.conversation3.InternalGroupInfo;
import cn.zensaro.biz.conversation3.InternalGroupMemberInfo;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.pending.PendingMessages;
import cn.zensaro.core.task.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ApiHelper {

    /**
     * Created on first use by getHttpClient and kept for the life of the process; read it through
     * that method, not directly.
     */
    private static NativeHttpClient httpClient;
    /**
     * Filled once by the static initializer below; the methods index into it for log tags and
     * messages, and strings[0] is the tag for every Logger call in the outer class.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[21];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decodeNow;
            if (length <= 1) {
                pos = 0;
                decodeNow = 1;
            } else {
                pos = 0;
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0 && pos < length) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 29;
                                break;
                            case 1:
                                key = 84;
                                break;
                            case 2:
                                key = 15;
                                break;
                            case 3:
                                key = 108;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            break;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            break;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            break;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            break;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            break;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            break;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            state = 13;
                            slot = 14;
                            break;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            break;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            state = 15;
                            slot = 16;
                            break;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            break;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            break;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            state = 18;
                            slot = 19;
                            break;
                        case 18:
                            decoded[slot] = value;
                            slot = 20;
                            encoded = "";
                            state = 19;
                            break;
                        case 19:
                            decoded[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    /**
     * Seeded with the wall-clock time at class load, so ids start far above zero and are unlikely
     * to repeat those handed out before a process restart.
     */
    private static final java.util.concurrent.atomic.AtomicLong requestIds = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    /**
     * incrementAndGet is atomic, so concurrent callers never get the same id; if the seed is
     * 1,000, the first call returns 1,001 and the next returns 1,002.
     */
    public static long nextRequestId() {
        return requestIds.incrementAndGet();
    }

    /**
     * The && short-circuits: when the SDK is not initialized, checkUid is never called, so only
     * the init failure is logged; no callback is told.
     */
    public static boolean isReady(String methodName) {
        return checkSdkInit(methodName) && checkUid(methodName);
    }

    /**
     * Same checks as isReady, but a failure is also posted to the callback with code 871308 or
     * 871300.
     */
    public static boolean isReadyOrNotify(String methodName, BasicCallback callback) {
        return checkInitAndUid(methodName, callback);
    }

    /**
     * Returns the same value as getNetworkTime, but without taking the class lock and without
     * logging.
     */
    public static long currentTime() {
        return ClientInfo.getNetworkTime();
    }

    /**
     * The user info travels as the only extra argument, and the callback runs later on its chosen
     * executor.
     */
    public static void postUserInfoResult(GetUserInfoCallback callback, int responseCode, String responseMessage, UserInfo userInfo) {
        postResult(callback, responseCode, responseMessage, userInfo);
    }

    /**
     * Synchronized on the class so that two threads calling at the same time on first use cannot
     * create two clients.
     */
    public static synchronized NativeHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new NativeHttpClient(ClientInfo.getContext());
        }
        return httpClient;
    }

    /**
     * When the group is cached and the list is non-null, each id resolves first to the member's
     * display name and then to the cached user's name, and ids known to neither are skipped, so
     * the result can be shorter than userIds and its positions need not match. Example: ids [1, 2,
     * 3], where 1 is a member, 2 is only a cached user and 3 is unknown, gives two names.
     */
    public static List<String> getMemberDisplayNames(long groupId, List<Long> userIds) {
        InternalGroupInfo group = AnnouncementStore.getInstance().getGroup(groupId);
        if (userIds != null && group != null) {
            List<String> names = new ArrayList<>();
            for (Long userIdBoxed : userIds) {
                // Unboxing here throws NullPointerException if the list holds a null id.
                long userId = userIdBoxed;
                GroupMemberInfo memberInfo = group.getGroupMember(userId);
                String displayName;
                if (memberInfo != null) {
                    displayName = memberInfo.getDisplayName();
                } else {
                    InternalUserInfo userInfo = UserManager.getInstance().getUser(userId);
                    if (userInfo == null) {
                        continue;
                    }
                    displayName = userInfo.getDisplayName(true);
                }
                names.add(displayName);
            }
            return names;
        }
        // Reached when userIds is null or the group is not cached; with a null list this returns
        // an empty list.
        return getUserDisplayNames(userIds);
    }

    /**
     * Null input gives an empty list; each returned UserInfo is cast to InternalUserInfo so that
     * getDisplayName(true) can be called.
     */
    private static List<String> getUserDisplayNames(List<Long> userIds) {
        List<String> names = new ArrayList<>();
        if (userIds != null) {
            for (UserInfo userInfo : UserManager.getInstance().getUsers(userIds)) {
                names.add(((InternalUserInfo) userInfo).getDisplayName(true));
            }
        }
        return names;
    }

    /**
     * Always asynchronous; use deliverResult(true, ...) to run the callback on the calling thread.
     */
    public static void postResult(BasicCallback callback, int responseCode, String responseMessage, Object... extras) {
        deliverResult(false, callback, responseCode, responseMessage, extras);
    }

    /**
     * Each registered progress callback gets its own task on the executor it asks for; when no
     * callbacks are found for the message, nothing happens.
     */
    public static void notifyProgress(String targetId, String appKey, int messageId, double progress) {
        Collection<ProgressUpdateCallback> callbacks = CallbackStore.getProgressCallbacks(targetId, appKey, messageId);
        if (callbacks != null) {
            for (ProgressUpdateCallback callback : callbacks) {
                Executor executor = callback.isRunInUIThread() ? Task.uiExecutor : Task.backgroundExecutor;
                Task.submit(new Callable() {
                    // The anonymous task's own lookup table, separate from the outer class's
                    // strings, filled by the static initializer below.
                    private static final String[] strings;

                    // Decodes the obfuscated string table.
                    static {
                        String[] decoded = new String[3];
                        String encoded = "";
                        int state = -1;
                        int slot = 0;
                        outer: while (true) {
                            char[] chars = encoded.toCharArray();
                            int length = chars.length;
                            int pos;
                            int decodeNow;
                            if (length <= 1) {
                                pos = 0;
                                decodeNow = 1;
                            } else {
                                pos = 0;
                                decodeNow = 0;
                            }
                            while (true) {
                                if (decodeNow != 0 && pos < length) {
                                    int keyIndex = pos;
                                    while (true) {
                                        char ch = chars[pos];
                                        int key;
                                        switch (keyIndex % 5) {
                                            case 0:
                                                key = 3;
                                                break;
                                            case 1:
                                                key = 99;
                                                break;
                                            case 2:
                                                key = 55;
                                                break;
                                            case 3:
                                                key = 113;
                                                break;
                                            default:
                                                key = 112;
                                                break;
                                        }
                                        chars[pos] = (char) (ch ^ key);
                                        keyIndex++;
                                        if (length != 0) {
                                            break;
                                        }
                                        pos = length;
                                    }
                                    pos = keyIndex;
                                    decodeNow = 0;
                                    continue;
                                }
                                if (length <= pos) {
                                    String value = new String(chars).intern();
                                    switch (state) {
                                        case 0:
                                            decoded[slot] = value;
                                            slot = 2;
                                            encoded = "";
                                            state = 1;
                                            continue outer;
                                        case 1:
                                            decoded[slot] = value;
                                            strings = decoded;
                                            break outer;
                                        default:
                                            decoded[slot] = value;
                                            encoded = "";
                                            state = 0;
                                            slot = 1;
                                            continue outer;
                                    }
                                }
                                decodeNow = 1;
                            }
                        }
                    }

                    // Reports code 0 with the progress value as the only extra argument.
                    // postResult submits a second task, so the callback runs after two executor
                    // hops, and anything thrown while posting is logged instead of failing this
                    // task.
                    private Void notifyCallback() throws Exception {
                        try {
                            ApiHelper.postResult(callback, 0, strings[1], Double.valueOf(progress));
                        } catch (Throwable throwable) {
                            Logger.warn(strings[2], strings[0], throwable);
                        }
                        return null;
                    }

                    @Override
                    public final Object call() throws Exception {
                        return notifyCallback();
                    }
                }, executor);
            }
        }
    }

    /**
     * The callbacks are read before their entry is removed and the message is taken off the
     * pending list, and each callback then receives the same code and message asynchronously.
     */
    public static void dispatchMessageCallbacks(String targetId, String appKey, ConversationType type, int messageId, int responseCode, String responseMessage) {
        Collection<BasicCallback> callbacks = CallbackStore.getCompletionCallbacks(targetId, appKey, messageId);
        CallbackStore.removeCompletionCallbacks(targetId, appKey, messageId);
        PendingMessages.removePending(targetId, appKey, type, messageId);
        if (callbacks != null) {
            for (BasicCallback callback : callbacks) {
                postResult(callback, responseCode, responseMessage);
            }
        }
    }

    /**
     * Runs only when the set holds more than 500 ids. It then drops the first 300 in the set's
     * iteration order and keeps the rest, so 520 ids leave 220 and 501 leave 201, and which ids
     * survive depends on the set's ordering.
     */
    public static void trimIdSet(Set<Long> ids, String key) {
        if (500 < ids.size()) {
            Logger.debug(strings[0], new StringBuilder(strings[2]).append(ids.size()).toString());
            List idList = new ArrayList<>(ids);
            // retainAll compares against the tail view of the copied list, so the set is changed
            // in place and callers holding it see the trimmed contents.
            ids.retainAll(idList.subList(300, idList.size()));
            // The prefix tested here is checked before the one in the else branch, so a key that
            // matched both would go to PrimaryIdCache; a key that matches neither is trimmed in
            // memory but not persisted.
            if (key.startsWith(strings[4])) {
                PrimaryIdCache.persist(key);
            } else if (key.startsWith(strings[3])) {
                SecondaryIdCache.persist(key);
            }
            Logger.debug(strings[0], new StringBuilder(strings[5]).append(ids.size()).toString());
        }
    }

    /**
     * With sync true the callback runs on the caller's thread before this returns; otherwise it is
     * submitted to the UI or background executor that isRunInUIThread selects. A null callback is
     * not an error and is only logged.
     */
    public static void deliverResult(boolean sync, BasicCallback callback, int responseCode, String responseMessage, Object... extras) {
        if (callback != null) {
            if (!sync) {
                Executor executor = callback.isRunInUIThread() ? Task.uiExecutor : Task.backgroundExecutor;
                Task.submit(new Callable() {
                    @Override
                    public final Object call() throws Exception {
                        ApiHelper.invokeCallback(callback, responseCode, responseMessage, extras);
                        return null;
                    }
                }, executor);
                return;
            }
            invokeCallback(callback, responseCode, responseMessage, extras);
            return;
        }
        Logger.debug(strings[0], strings[20]);
    }

    /**
     * A uid of 0 is taken as "no user logged in"; the log line starts with the method name.
     */
    public static boolean checkUid(String methodName) {
        if (0L == ClientInfo.getUid()) {
            Logger.info(strings[0], new StringBuilder().append(methodName).append(strings[9]).toString());
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order, SDK init, then connection, then uid, and the first failure
     * picks the code: 871308, 871310 or 871300. The failure is posted asynchronously, so the
     * caller sees false before the callback runs.
     */
    public static boolean checkAccountReady(String methodName, BasicCallback callback) {
        int responseCode;
        String responseMessage;
        if (!checkSdkInit(methodName)) {
            responseCode = 871308;
            responseMessage = strings[11];
        } else if (!ClientInfo.isConnected()) {
            responseCode = 871310;
            responseMessage = strings[13];
        } else {
            if (checkUid(methodName)) {
                return true;
            }
            responseCode = 871300;
            responseMessage = strings[12];
        }
        postResult(callback, responseCode, responseMessage);
        return false;
    }

    /**
     * Stops at the first failing argument. A null argument is logged; a Collection argument must
     * also pass checkCollectionSize, meaning non-empty, no null elements and at most 500 entries.
     * With no arguments at all it returns true.
     */
    public static boolean checkNotNullArgs(String methodName, Object... args) {
        for (int index = 0; index < args.length; index++) {
            if (args[index] == null) {
                Logger.info(strings[0], new StringBuilder().append(methodName).append(strings[14]).toString());
                return false;
            }
            // A new one-element array is built because checkCollectionSize only looks at its first
            // collection.
            if (args[index] instanceof Collection && !checkCollectionSize(methodName, new Collection[]{(Collection) args[index]})) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike checkNotNullArgs, an empty varargs call fails here. A null, empty or whitespace-only
     * value fails, and the log names the index of the first bad value: ("a", " ") fails at index
     * 1.
     */
    public static boolean checkNonEmptyArgs(String methodName, String... values)
    {
        if (values.length > 0)
        {
            int i = values.length - 1;
            for (int j = 0; j <= i; j++)
            {
                if ((TextUtils.isEmpty(values[j])) || (TextUtils.isEmpty(values[j].trim()))) {
                    Logger.info(strings[0], new StringBuilder().append(methodName).append(strings[19]).append(j).append(strings[17]).toString());
                    return false;
                }
            }
        }
        else
        {
            Logger.info(strings[0], new StringBuilder().append(methodName).append(strings[18]).toString());
            return false;
        }
        return true;
    }

    /**
     * Only collections[0] is examined, and the loop body runs at most once. An empty collection or
     * one larger than 500 is logged and rejected, a collection containing null is rejected without
     * a log line, and a collection of exactly 500 passes.
     */
    private static boolean checkCollectionSize(String methodName, Collection... collections) {
        int index = 0;
        while (index <= 0) {
            String tag;
            StringBuilder builder;
            String suffix;
            if (collections[0].isEmpty()) {
                tag = strings[0];
                builder = new StringBuilder("");
                builder.append(methodName);
                suffix = strings[16];
            } else {
                if (collections[0].contains(null)) {
                    return false;
                }
                if (500 >= collections[0].size()) {
                    index++;
                    continue;
                }
                tag = strings[0];
                builder = new StringBuilder("");
                builder.append(methodName);
                suffix = strings[15];
            }
            Logger.info(tag, builder.append(suffix).toString());
            return false;
        }
        return true;
    }

    /**
     * Synchronized and logged, unlike currentTime, which returns the same clock value.
     */
    public static synchronized long getNetworkTime() {
        long time = ClientInfo.getNetworkTime();
        Logger.debug(strings[0], new StringBuilder(strings[1]).append(time).toString());
        return time;
    }

    /**
     * A null DeviceConfig.context is taken to mean the SDK has not been initialized.
     */
    public static boolean checkSdkInit(String methodName) {
        if (DeviceConfig.context == null) {
            Logger.info(strings[0], new StringBuilder().append(methodName).append(strings[8]).toString());
            return false;
        }
        return true;
    }

    /**
     * Like checkAccountReady but without the connection check, so only codes 871308 and 871300 are
     * possible.
     */
    public static boolean checkInitAndUid(String methodName, BasicCallback callback) {
        int responseCode;
        String responseMessage;
        if (!checkSdkInit(methodName)) {
            responseCode = 871308;
            responseMessage = strings[11];
        } else {
            if (checkUid(methodName)) {
                return true;
            }
            responseCode = 871300;
            responseMessage = strings[12];
        }
        postResult(callback, responseCode, responseMessage);
        return false;
    }

    /**
     * Adds the local time elapsed since the last sync to the server time recorded then. Example:
     * server time 1,000,000 synced at local 999,000, with the local clock now at 1,002,000, gives
     * 1,003,000. Changing the device clock shifts the result by the same amount.
     */
    public static long getEstimatedServerTime() {
        long serverTime = ClientInfo.getSyncedServerTime();
        long localTime = ClientInfo.getSyncedLocalTime();
        Logger.debug(strings[0], strings[7] + serverTime + strings[6] + localTime);
        return serverTime + (System.currentTimeMillis() - localTime);
    }

    /**
     * Exceptions from the callback are logged and swallowed so that one failing callback cannot
     * break the executor task; Errors are not caught and still propagate.
     */
    private static void invokeCallback(BasicCallback callback, int responseCode, String responseMessage, Object... extras)
    {
        try
        {
            callback.gotResult(responseCode, responseMessage, extras);
            return;
        }
        catch (Exception e)
        {
            Logger.error(strings[0], strings[10] + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Orders UserInfo objects by ascending user id. Comparing with > and < instead of subtracting
     * avoids overflow on long ids, and a raw Comparator throws ClassCastException if handed other
     * types.
     */
    public static final class UserIdComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            UserInfo info = (UserInfo) first;
            UserInfo info1 = (UserInfo) second;
            if (info.getUserID() > info1.getUserID()) {
                return 1;
            }
            if (info.getUserID() < info1.getUserID()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Newest ctime first; on equal ctime, ascending user id. userInfo is read only on a tie, where
     * it must be non-null.
     */
    public static final class BlacklistComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            JsonModels.BlacklistEntity entity = (JsonModels.BlacklistEntity) first;
            JsonModels.BlacklistEntity entity1 = (JsonModels.BlacklistEntity) second;
            if (entity.ctime > entity1.ctime) {
                return -1;
            }
            if (entity.ctime < entity1.ctime) {
                return 1;
            }
            if (entity.userInfo.getUserID() > entity1.userInfo.getUserID()) {
                return 1;
            }
            if (entity.userInfo.getUserID() < entity1.userInfo.getUserID()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Higher top time first, then newer creation time first; announcements equal in both compare
     * as 0.
     */
    public static final class AnnouncementComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            GroupAnnouncement announcement = (GroupAnnouncement) first;
            GroupAnnouncement announcement1 = (GroupAnnouncement) second;
            if (announcement.getTopTime() > announcement1.getTopTime()) {
                return -1;
            }
            if (announcement.getTopTime() < announcement1.getTopTime()) {
                return 1;
            }
            if (announcement.getCtime() > announcement1.getCtime()) {
                return -1;
            }
            if (announcement.getCtime() < announcement1.getCtime()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Earlier join time first, then ascending uid. The cast to InternalGroupMemberInfo happens
     * only when join times tie, and other GroupMemberInfo types then throw ClassCastException.
     */
    public static final class GroupMemberComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            GroupMemberInfo info = (GroupMemberInfo) first;
            GroupMemberInfo info1 = (GroupMemberInfo) second;
            if (info.getJoinGroupTime() > info1.getJoinGroupTime()) {
                return 1;
            }
            if (info.getJoinGroupTime() < info1.getJoinGroupTime()) {
                return -1;
            }
            InternalGroupMemberInfo member = (InternalGroupMemberInfo) info;
            long uid = member.getUid();
            InternalGroupMemberInfo member1 = (InternalGroupMemberInfo) info1;
            if (uid > member1.getUid()) {
                return 1;
            }
            if (member.getUid() < member1.getUid()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Ascending numeric order; a null element throws NullPointerException when it is unboxed.
     */
    public static final class LongComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            Long value = (Long) first;
            Long value1 = (Long) second;
            if (value > value1) {
                return 1;
            }
            if (value < value1) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Ascending by creation time; messages with equal times compare as 0, so a stable sort such as
     * Collections.sort keeps their input order.
     */
    public static final class MessageTimeComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            Message message = (Message) first;
            Message message1 = (Message) second;
            if (message.getCreateTime() > message1.getCreateTime()) {
                return 1;
            }
            if (message.getCreateTime() < message1.getCreateTime()) {
                return -1;
            }
            return 0;
        }
    }
}
