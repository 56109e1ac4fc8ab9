/*
 * Builds the SQL that creates one conversation's message table.
 */
package cn.zensaro.biz.db.sql;

/** The table that keeps one conversation's messages. */
public final class MessageTableSql {

    private MessageTableSql() {
    }

    public static String create(String tableName) {
        // The name is wrapped in double quotes so it can be any string, and IF NOT EXISTS makes
        // repeat calls a no-op; for example, create("m1") creates the table "m1".
        return "CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (id INTEGER PRIMARY KEY, server_id INTEGER, "
                + "status TEXT, content TEXT, create_time INTEGER)";
    }
}
