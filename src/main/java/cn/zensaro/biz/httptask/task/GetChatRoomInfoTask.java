/*
 * Asks for the details of several chat rooms in one request and posts the parsed list, or null, to
 * the callback.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.Collection;

import cn.zensaro.biz.conversation3.ChatRoomDetail;
import cn.zensaro.biz.util.ApiHelper;
import cn.jpush.im.android.api.callback.RequestCallback;

/** Fetches the details of chat rooms; the callback gets a list of ChatRoomDetail. */
public class GetChatRoomInfoTask extends AbstractTask {

    private final Collection<Long> roomIds;
    private final RequestCallback callback;

    public GetChatRoomInfoTask(Collection<Long> roomIds, RequestCallback callback, boolean runInUI) {
        this.roomIds = roomIds;
        this.callback = callback;
    }

    @Override
    protected String path() {
        StringBuilder ids = new StringBuilder();
        for (Long id : roomIds) {
            // Joins ids with commas, so ids 7 and 9 give "chatrooms/7,9", and an empty collection
            // gives "chatrooms/".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return "chatrooms/" + ids;
    }

    @Override
    protected void onResult(int code, String message, JsonElement data) {
        // Only a zero code is parsed; the list from Arrays.asList has a fixed size, so the
        // callback cannot add to it or remove from it.
        Object rooms = code == 0 ? Arrays.asList(new Gson().fromJson(data, ChatRoomDetail[].class)) : null;
        ApiHelper.postResult(callback, code, message, rooms);
    }
}
