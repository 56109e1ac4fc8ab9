/*
 * Changes stored messages by table name through the database helper, and keeps the status of a
 * message held in memory in step with its table.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.db.DbHelper;
import cn.jpush.im.android.api.enums.MessageStatus;

/** The stored messages of a conversation, in its table and in the conversation kept in memory. */
public final class MessageDao {

    private MessageDao() {
    }

    public static void deleteMessages(String tableName) {
        // The name is wrapped in double quotes for use as an SQL identifier, and no where clause
        // is passed.
        DbHelper.delete("\"" + tableName + "\"", null, null);
    }

    public static void updateMessageStatus(String tableName, int msgId, MessageStatus status) throws SQLiteException {
        ContentValues values = new ContentValues();
        values.put("status", status.name());
        DbHelper.update("\"" + tableName + "\"", values, "id = ?", new String[]{String.valueOf(msgId)});
        // Loads every conversation into the cache, then sets the status on the message with this
        // local id in each conversation whose table name matches.
        for (InternalConversation c : ConversationManager.getInstance().getConversationList()) {
            ChatMessage message = tableName.equals(c.getTableName()) ? c.getMessage(msgId) : null;
            if (message != null) {
                message.setStatus(status);
            }
        }
    }
}
