package cn.zensaro.biz.db.sql;

/** The table that keeps the server ids one conversation has received, so none is stored twice. */
public final class HashTableSql {

    private HashTableSql() {
    }

    /**
     * hashId is spliced in as a quoted identifier. The primary key makes a second insert of the
     * same server_id conflict.
     */
    public static String create(String hashId) {
        return "CREATE TABLE IF NOT EXISTS \"" + hashId + "\" (server_id INTEGER PRIMARY KEY)";
    }
}
