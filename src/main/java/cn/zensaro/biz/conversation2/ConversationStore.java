package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.db.DbHelper;
import android.text.TextUtils;

import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.storage.ConversationPrefs;
import cn.zensaro.base.config.AppKeyProvider;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.conversation3.ChatRoomConversation;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.conversation3.InternalGroupInfo;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.db.sql.HashTableSql;
import cn.zensaro.biz.db.sql.MessageTableSql;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.StringUtils;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConversationStore {
    private static final Object lock = new Object();
    private static final String TABLE_NAME;
    private static final String TAG;

    private static <T extends Conversation> List<T> fillConversations(Cursor cursor, List<T> list) {
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ((List) list).add(buildConversation(cursor));
                    }
                }
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static <T extends Conversation> List<T> loadConversations(List<T> list) {
        Cursor query = DbHelper.query(TABLE_NAME, null, null, null, STRINGS[51], null);
        return fillConversations(query, list);
    }

    private static InternalConversation buildConversation(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String targetId = cursor.getString(cursor.getColumnIndex(STRINGS[11]));
        ConversationType conversationType = ConversationType.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[12])));
        InternalConversation conversation = null;
        String title = null;

        if (ConversationType.single == conversationType || ConversationType.group == conversationType) {
            conversation = new InternalConversation();
            title = cursor.getString(cursor.getColumnIndex(STRINGS[6]));
        } else if (ConversationType.chatroom == conversationType) {
            conversation = new ChatRoomConversation();
            title = cursor.getString(cursor.getColumnIndex(STRINGS[6]));
        }

        conversation.setId(cursor.getString(cursor.getColumnIndex(STRINGS[14])));
        conversation.setTargetId(targetId);
        conversation.setType(conversationType);
        conversation.setLatestType(ContentType.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[15]))));
        conversation.setLatestText(cursor.getString(cursor.getColumnIndex(STRINGS[19])));
        conversation.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(STRINGS[22])));
        conversation.setUnreadCount(cursor.getInt(cursor.getColumnIndex(STRINGS[16])));
        conversation.setMessageTableName(cursor.getString(cursor.getColumnIndex(STRINGS[18])));
        conversation.setExtra(cursor.getString(cursor.getColumnIndex(STRINGS[8])));

        // appKey处理
        String targetAppKey = cursor.getString(cursor.getColumnIndex(STRINGS[17]));
        if (TextUtils.isEmpty(targetAppKey) && conversationType == ConversationType.single) {
            AppKeyProvider.getAppKey();
            conversation.setTargetAppKey(AppKeyProvider.getAppKey());
            if (ApiHelper.isReady(STRINGS[13])) {
                if (targetId != null) {
                    ContentValues values = new ContentValues();
                    values.put(STRINGS[17], AppKeyProvider.getAppKey());
                    DbHelper.updateAsync(TABLE_NAME, values,
                            StringUtils.joinStrings(new String[]{STRINGS[12], STRINGS[11]}), new String[]{conversationType.toString(), targetId});
                } else {
                    Logger.warn(TAG, STRINGS[21]);
                    Task.forResult(Boolean.valueOf(false));
                }
            } else {
                Task.forResult(Boolean.valueOf(false));
            }
        } else {
            conversation.setTargetAppKey(targetAppKey);
        }

        // 设置显示名称
        applyDisplayName(conversation, title);

        String conversationId = buildHashId(conversation.getTargetId(), conversation.getTargetAppKey());
        conversation.setHashId(STRINGS[7] + conversationId);

        long draftChangeTime = cursor.getLong(cursor.getColumnIndex(STRINGS[10]));
        conversation.setDraftChangeTime(draftChangeTime);
        Logger.debug(TAG, STRINGS[20] + conversation.getHashId());
        Logger.debug(TAG, STRINGS[9] + conversation);

        return conversation;
    }

    private static void applyDisplayName(InternalConversation conversation, String dbTitle) {
        ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        String targetAppKey = conversation.getTargetAppKey();
        File iconFile = null;

        if (ConversationType.single == type) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo(targetId, targetAppKey);
            if (userInfo != null) {
                iconFile = userInfo.getAvatarFile();
                if (!TextUtils.isEmpty(dbTitle)) {
                    Logger.debug(TAG, STRINGS[25] + dbTitle);
                    conversation.setDisplayTitle(dbTitle);
                } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
                    Logger.debug(TAG, STRINGS[32] + userInfo.getNotename());
                    conversation.setDisplayTitle(userInfo.getNotename());
                } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    Logger.debug(TAG, STRINGS[28] + userInfo.getNickname());
                    conversation.setDisplayTitle(userInfo.getNickname());
                } else {
                    Logger.debug(TAG, STRINGS[31]);
                    conversation.setDisplayTitle(targetId);
                }
            } else {
                if (!TextUtils.isEmpty(dbTitle)) {
                    Logger.debug(TAG, STRINGS[25] + dbTitle);
                    conversation.setDisplayTitle(dbTitle);
                } else {
                    Logger.debug(TAG, STRINGS[27]);
                    conversation.setDisplayTitle(targetId);
                }
            }
        } else if (ConversationType.group == type) {
            long groupIdLong = Long.parseLong(conversation.getTargetId());
            InternalGroupInfo groupInfo = GroupManager.getInstance().getGroupInfo(groupIdLong);
            if (groupInfo != null) {
                iconFile = groupInfo.getAvatarFile();
            }
            if (!TextUtils.isEmpty(dbTitle)) {
                Logger.debug(TAG, STRINGS[25] + dbTitle);
                conversation.setDisplayTitle(dbTitle);
            } else if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                Logger.debug(TAG, STRINGS[24] + groupInfo.getGroupName());
                conversation.setDisplayTitle(String.valueOf(groupInfo.getGroupName()));
            } else if (groupInfo == null) {
                Logger.debug(TAG, STRINGS[26]);
                conversation.setDisplayTitle(targetId);
            } else {
                Logger.debug(TAG, STRINGS[30]);
                conversation.setDisplayTitle(groupInfo.getDisplayName(dbTitle));
            }
        } else if (ConversationType.chatroom == type) {
            if (TextUtils.isEmpty(dbTitle)) {
                conversation.setDisplayTitle(targetId);
            } else {
                Logger.debug(TAG, STRINGS[25] + dbTitle);
                conversation.setDisplayTitle(dbTitle);
            }
        }

        if (iconFile != null && iconFile.exists()) {
            Logger.debug(TAG, STRINGS[29] + iconFile.getAbsolutePath());
            conversation.setAvatarPath(iconFile.getAbsolutePath());
        }
    }

    private static String getKeyColumns(ConversationType ct) {
        return StringUtils.joinStrings(ConversationType.group == ct || ConversationType.chatroom == ct
                ? new String[]{STRINGS[12], STRINGS[11]}
                : new String[]{STRINGS[12], STRINGS[11], STRINGS[17]});
    }

    private static String[] buildQueryArgs(ConversationType type, String targetId, String targetAppKey) {
        if (ConversationType.group == type || ConversationType.chatroom == type) {
            return new String[]{type.toString(), targetId};
        } else {
            return new String[]{type.toString(), targetId, targetAppKey};
        }
    }

    static int readCountResult(Cursor cursor) {
        int count = 0;
        int colIdx;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    colIdx = cursor.getColumnIndex(STRINGS[34]);
                    count = cursor.getInt(colIdx);
                }
            } finally {
                cursor.close();
            }
        }
        Logger.debug(TAG, STRINGS[33] + count);
        return count;
    }

    public static int countRows(String whereClause, String[] whereArgs) {
        String sql = STRINGS[35];
        if (!TextUtils.isEmpty(whereClause)) {
            sql = sql + STRINGS[36];
            sql = sql + whereClause;
        }
        Cursor cursor = DbHelper.rawQuery(sql, whereArgs);
        return readCountResult(cursor);
    }

    public static String buildHashId(String targetId, String targetAppKey) {
        Logger.debug(TAG, STRINGS[56] + targetId + STRINGS[57] + targetAppKey);
        int hash = Math.abs((targetId + targetAppKey).hashCode());
        Logger.debug(TAG, STRINGS[58] + hash);
        return String.valueOf(hash);
    }

    private static ContentValues toContentValues(InternalConversation conversation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(STRINGS[14], conversation.getId());
        contentValues.put(STRINGS[12], conversation.getType().toString());
        contentValues.put(STRINGS[11], conversation.getTargetId());
        contentValues.put(STRINGS[16], conversation.getUnReadMsgCnt());
        contentValues.put(STRINGS[18], conversation.getMessageTableName());
        contentValues.put(STRINGS[6], conversation.getTitle());
        contentValues.put(STRINGS[17], conversation.getTargetAppKey());
        contentValues.put(STRINGS[10], conversation.getDraftChangeTime());
        contentValues.put(STRINGS[8], conversation.getExtra());
        File avatarFile = conversation.getAvatarFile();
        if (avatarFile != null && avatarFile.exists()) {
            contentValues.put(STRINGS[23], avatarFile.getAbsolutePath());
        }
        ChatMessage lastMsg = (ChatMessage) conversation.getLatestMessage();
        if (lastMsg != null) {
            contentValues.put(STRINGS[15], lastMsg.getContentType().toString());
            String text = "";
            if (lastMsg.getContentType().compareTo(ContentType.text) == 0) {
                TextContent textContent = (TextContent) lastMsg.getContent();
                text = textContent.getText();
            }
            contentValues.put(STRINGS[19], text);
            contentValues.put(STRINGS[22], lastMsg.getCreateTime());
        } else {
            contentValues.put(STRINGS[15], ContentType.text.toString());
            contentValues.put(STRINGS[19], "");
            contentValues.put(STRINGS[22], conversation.getLastMsgDate());
        }
        return contentValues;
    }

    public static Task<Boolean> updateConversation(ConversationType type, String targetId, String appKey, ContentValues values) {
        if (!ApiHelper.isReady(STRINGS[53])) {
            return Task.forResult(Boolean.valueOf(false));
        } else {
            if (targetId == null) {
                Logger.warn(TAG, STRINGS[52] + type + STRINGS[5] + targetId);
                return Task.forResult(Boolean.valueOf(false));
            } else {
                String keyCols = getKeyColumns(type);
                String[] queryArgs = buildQueryArgs(type, targetId, appKey);
                return DbHelper.updateAsync(TABLE_NAME, values, keyCols, queryArgs);
            }
        }
    }

    public static Task<Boolean> updateLatestMessage(ConversationType type, String targetId, String appKey, Message message) {
        ContentValues contentValues = new ContentValues();
        if (message != null) {
            contentValues.put(STRINGS[15], message.getContentType().toString());
            String text = "";
            if (ContentType.text == message.getContentType()) {
                TextContent textContent = (TextContent) message.getContent();
                text = textContent.getText();
            } else if (ContentType.prompt == message.getContentType()) {
                PromptContent promptContent = (PromptContent) message.getContent();
                text = promptContent.getPromptText();
            }
            contentValues.put(STRINGS[19], text);
            contentValues.put(STRINGS[22], message.getCreateTime());
        } else {
            contentValues.put(STRINGS[15], ContentType.text.toString());
            contentValues.put(STRINGS[19], "");
        }
        return updateConversation(type, targetId, appKey, contentValues);
    }

    public static boolean updateConversationRow(ConversationType type, String targetId, String appKey, ContentValues values) {
        if (!ApiHelper.isReady(STRINGS[0])) {
            return false;
        } else {
            if (targetId == null) {
                Logger.warn(TAG, STRINGS[4] + type + STRINGS[5] + targetId);
                return false;
            } else {
                Logger.debug(TAG, STRINGS[3] + values);
                String keyCols = getKeyColumns(type);
                String[] queryArgs = buildQueryArgs(type, targetId, appKey);
                return DbHelper.update(TABLE_NAME, values, keyCols, queryArgs);
            }
        }
    }

    public static InternalConversation findOrCreateConversation(ConversationType type, String targetId, String appKey) {
        return createConversation(type, targetId, appKey, null, ApiHelper.currentTime(), true);
    }

    public static InternalConversation createConversation(final ConversationType type, final String targetId, String appKey, final String notename, final long lastMsgDate, final boolean autoSave) {
        if (!ApiHelper.isReadyOrNotify(STRINGS[50], null)) {
            return null;
        }
        if (type == null || TextUtils.isEmpty(targetId)) {
            Logger.error(TAG, STRINGS[44] + type + STRINGS[46] + targetId);
            return null;
        }
        if (type == ConversationType.group || type == ConversationType.chatroom) {
            try {
                Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                Logger.logException(TAG, STRINGS[42], e);
                return null;
            }
        }
        if (ConversationType.single == type && TextUtils.isEmpty(appKey)) {
            appKey = AppKeyProvider.getAppKey();
        }
        synchronized (lock) {
            InternalConversation conversation = ConversationManager.getInstance().getOrCreateConversation(type, targetId, appKey);
            if (conversation == null) {
                if (type == ConversationType.single || type == ConversationType.group) {
                    conversation = new InternalConversation();
                    conversation.setType(type);
                    conversation.setTargetId(targetId);
                    conversation.setLastMsgDate(lastMsgDate);
                    conversation.setTargetAppKey(appKey);

                    final String id = buildHashId(conversation.getTargetId(), conversation.getTargetAppKey());
                    final String hashId = buildHashId(conversation.getTargetId(), conversation.getTargetAppKey());
                    conversation.setMessageTableName(STRINGS[40] + id);
                    conversation.setHashId(STRINGS[7] + hashId);
                    Logger.debug(TAG, STRINGS[49] + conversation.getHashId());

                    DbHelper.execSql(MessageTableSql.create(conversation.getMessageTableName()));
                    DbHelper.execSql(HashTableSql.create(conversation.getHashId()));
                } else if (type == ConversationType.chatroom) {
                    conversation = new ChatRoomConversation();
                    conversation.setType(type);
                    conversation.setTargetId(targetId);
                    conversation.setLastMsgDate(lastMsgDate);
                }
                applyDisplayName(conversation, notename);
                if (autoSave) {
                    ContentValues values = toContentValues(conversation);
                    ConversationType conversationType = conversation.getType();
                    String conversationTargetId = conversation.getTargetId();
                    String targetAppKey = conversation.getTargetAppKey();
                    Task existsTask;
                    if (!ApiHelper.isReady(STRINGS[47])) {
                        existsTask = Task.forResult(Boolean.valueOf(false));
                    } else if (conversationType == null || conversationTargetId == null) {
                        Logger.warn(TAG, STRINGS[45] + conversationType + STRINGS[46] + conversationTargetId + STRINGS[41] + targetAppKey);
                        existsTask = Task.forResult(Boolean.valueOf(false));
                    } else {
                        String keyCols = getKeyColumns(conversationType);
                        String[] queryArgs = buildQueryArgs(conversationType, conversationTargetId, targetAppKey);
                        String sql = STRINGS[35];
                        existsTask = DbHelper.rawQueryAsync(!TextUtils.isEmpty(keyCols) ? sql + STRINGS[36] + keyCols : sql, queryArgs)
                                .continueWith(new ReadCount())
                                .continueWith(new HasRows());
                    }
                    existsTask.continueWithTask(new SaveRow(values, conversation));
                } else {
                    ContentValues values = toContentValues(conversation);
                    ConversationType conversationType = conversation.getType();
                    String conversationTargetId = conversation.getTargetId();
                    String targetAppKey = conversation.getTargetAppKey();
                    boolean exists = false;
                    if (ApiHelper.isReady(STRINGS[43])) {
                        if (conversationType == null || conversationTargetId == null) {
                            Logger.warn(TAG, STRINGS[48] + conversationType + STRINGS[46] + conversationTargetId + STRINGS[41] + targetAppKey);
                            exists = false;
                        } else {
                            String keyCols = getKeyColumns(conversationType);
                            String[] queryArgs = buildQueryArgs(conversationType, conversationTargetId, targetAppKey);
                            if (countRows(keyCols, queryArgs) > 0) {
                                exists = true;
                            }
                        }
                    }
                    if (exists) {
                        String whereClause = STRINGS[39];
                        DbHelper.update(TABLE_NAME, values, whereClause, new String[]{conversation.getId()});
                    } else {
                        DbHelper.insert(TABLE_NAME, values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            return conversation;
        }
    }

    public static boolean setExtra(ConversationType type, String targetId, String appKey, String extra) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[8], extra);
        return updateConversationRow(type, targetId, appKey, values);
    }

    private static int readUnreadCount(Cursor cursor) {
        int count = 0;
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndex(STRINGS[16]);
                        count = cursor.getInt(idx);
                    }
                }
            }
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static int getUnreadCount(ConversationType type, String targetId, String appKey) {
        String[] columns = {};
        String keyCols = getKeyColumns(type);
        String[] queryArgs = buildQueryArgs(type, targetId, appKey);
        Cursor cursor = DbHelper.query(TABLE_NAME, columns, keyCols, queryArgs, null, null);
        return readUnreadCount(cursor);
    }

    public static Task<Boolean> clearUnreadCount(ConversationType type, String targetId, String appKey) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[16], 0);
        return updateConversation(type, targetId, appKey, values);
    }

    public static Task<Boolean> setTitle(ConversationType type, String targetId, String appKey, String title) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[6], title);
        return updateConversation(type, targetId, appKey, values);
    }

    public static Task<Boolean> setAvatar(ConversationType type, String targetId, String appKey, String avatarAbsPath) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[23], avatarAbsPath);
        return updateConversation(type, targetId, appKey, values);
    }

    private static InternalConversation readFirstConversation(Cursor cursor) {
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    return buildConversation(cursor);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static InternalConversation findConversation(ConversationType type, String targetId, String targetAppKey) {
        if (type == null || targetId == null) {
            Logger.warn(TAG, STRINGS[55] + type + STRINGS[46] + targetId + STRINGS[41] + targetAppKey);
            return null;
        }
        String keyCols = getKeyColumns(type);
        String[] queryArgs = buildQueryArgs(type, targetId, targetAppKey);
        if (!ApiHelper.isReady(STRINGS[54])) {
            return null;
        }
        Cursor cursor = DbHelper.query(TABLE_NAME, null, keyCols, queryArgs, STRINGS[51], null);
        return readFirstConversation(cursor);
    }

    private static List<String> readTargetIds(Cursor cursor) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndex(STRINGS[18]);
                        String key = cursor.getString(idx);
                        ids.add(key);
                    }
                }
            }
            return ids;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<String> listConversationIds() {
        String[] columns = {};
        Cursor cursor = DbHelper.query(TABLE_NAME, columns, null, null, null, null);
        return readTargetIds(cursor);
    }

    public static boolean removeConversation(ConversationType type, String targetId, String targetAppKey, String conversationId) {
        if (type == null || targetId == null) {
            Logger.warn(TAG, STRINGS[38] + type + STRINGS[5] + targetId + STRINGS[37] + targetAppKey);
            return false;
        }
        String keyCols = getKeyColumns(type);
        String[] queryArgs = buildQueryArgs(type, targetId, targetAppKey);
        boolean rowEffect = DbHelper.delete(TABLE_NAME, keyCols, queryArgs);
        if (rowEffect) {
            MessageDao.deleteMessages(conversationId);
            ConversationPrefs.remove(DeviceConfig.context, String.valueOf(ClientInfo.getUid()), type.toString(), targetId, targetAppKey);
            return true;
        }
        return false;
    }

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
        TABLE_NAME = STRINGS[1];
        TAG = STRINGS[2];
    }

    // Each character is unmasked with a key that repeats every five positions
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /** Updates the conversation's row when it exists, else inserts it. */
    private static final class SaveRow implements ContinuationCallback {
        SaveRow(ContentValues conversationCV, InternalConversation conversation) {
            this.values = conversationCV;
            this.conversation = conversation;
        }

        @Override
        public final Object then(Task task) throws Exception {
            if ((Boolean) task.getResult()) {
                return DbHelper.updateAsync(STRINGS[0], values, STRINGS[1], new String[]{conversation.getId()});
            } else {
                return DbHelper.insertAsync(STRINGS[0], values).continueWith(new RowInserted(this));
            }
        }

        final ContentValues values;
        final InternalConversation conversation;
        private static final String[] STRINGS;

        static {
            String[] encoded = {"", ""};
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index]);
            }
            STRINGS = decoded;
        }

        // Each character is unmasked with a key that repeats every five positions
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        /** The new conversation row was inserted when it got a row id. */
        private static final class RowInserted implements ContinuationCallback {

            private final SaveRow outer;

            RowInserted(SaveRow outer) {
                this.outer = outer;
            }

            @Override
            public final Object then(Task task) throws Exception {
                Long rowId = (Long) task.getResult();
                return rowId != null && rowId > 0;
            }
        }
    }

    /** Whether the count query found a row. */
    private static final class HasRows implements ContinuationCallback {
        @Override
        public final Object then(Task task) throws Exception {
            Logger.debug(STRINGS[0], new StringBuilder(STRINGS[1]).append(((Integer) task.getResult()).intValue() > 0).toString());
            return ((Integer) task.getResult()).intValue() > 0;
        }

        private static final String[] STRINGS;

        static {
            String[] encoded = {"", ""};
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index]);
            }
            STRINGS = decoded;
        }

        // Each character is unmasked with a key that repeats every five positions
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
    }

    /** The row count a count query answered. */
    private static final class ReadCount implements ContinuationCallback {

        @Override
        public final Object then(Task task) throws Exception {
            return ConversationStore.readCountResult((Cursor) task.getResult());
        }
    }
}
