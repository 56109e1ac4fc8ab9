package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;

import cn.zensaro.biz.db.DbHelper;
import cn.jpush.im.android.api.enums.MessageStatus;

/** The stored messages of a conversation. */
public final class MessageDao {

    private MessageDao() {
    }

    public static void deleteMessages(String tableName) {
        DbHelper.delete("\"" + tableName + "\"", null, null);
    }

    public static void updateMessageStatus(String tableName, int msgId, MessageStatus status) throws SQLiteException {
        ContentValues values = new ContentValues();
        values.put("status", status.name());
        DbHelper.update("\"" + tableName + "\"", values, "id = ?", new String[]{String.valueOf(msgId)});
    }
}
