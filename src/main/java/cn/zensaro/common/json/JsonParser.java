/*
 * Converts between JSON text and objects with one shared Gson; parseJson is the same call as
 * fromJson.
 */
package cn.zensaro.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** JSON to objects; text that is no such JSON gives null. */
public final class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Text that Gson cannot parse gives null instead of an exception, so callers must
            // check the result.
            return null;
        }
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
