package cn.zensaro.biz.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.api.BasicCallback;

/**
 * A request to the chat service. Its non-transient fields are the packet's body; the class names the
 * command; the service's answer comes back to onResponse.
 */
public abstract class BaseRequest {

    private static final Gson GSON = new Gson();

    protected final long rid;
    protected final long uid;
    /**
     * Transient so Gson leaves the callback out of the packet body.
     */
    protected transient BasicCallback callback;

    protected BaseRequest(long rid, long uid) {
        this.rid = rid;
        this.uid = uid;
    }

    public void setCallback(BasicCallback callback) {
        this.callback = callback;
    }

    public long getRid() {
        return rid;
    }

    public String getCommand() {
        // The command is the class name with "Request" taken out, e.g. AddFriendRequest sends
        // "AddFriend". Renaming a subclass changes the command.
        return getClass().getSimpleName().replace("Request", "");
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    /** The service answered: code 0 is success, data the answer's value. */
    protected void onResponse(int code, String message, JsonElement data) {
        // result runs only on code 0. On any other code the callback gets null.
        ApiHelper.postResult(callback, code, message, code == 0 ? result(data) : null);
    }

    /** The value the callback gets on success. */
    protected Object result(JsonElement data) {
        return null;
    }

    protected static <T> T parse(JsonElement data, Class<T> type) {
        return GSON.fromJson(data, type);
    }
}
