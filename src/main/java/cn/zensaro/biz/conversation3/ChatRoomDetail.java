/*
 * Extends ChatRoomInfo with a room-id constructor, a name setter and a field copy, so that
 * ChatRoomConversation can hand out a placeholder and fill it in place later. getOwnerInfo
 * resolves the room owner's user info and first loads the room when no owner id is known yet,
 * reporting the result to the given callback.
 */
package cn.zensaro.biz.conversation3;

import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.UserInfoFetcher;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class ChatRoomDetail extends ChatRoomInfo {
    private static final String featureKey;

    // Decodes the obfuscated feature key.
    static {
        // Each character is XORed with one of five fixed values chosen by its index mod 5; the
        // result is the key passed to ApiHelper.checkInitAndUid in getOwnerInfo.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int keyIndex = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (keyIndex % 5) {
                        case 0:
                            key = 45;
                            break;
                        case 1:
                            key = 95;
                            break;
                        case 2:
                            key = 15;
                            break;
                        case 3:
                            key = 120;
                            break;
                        default:
                            key = 63;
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
            } while (length > pos);
        }
        featureKey = new String(chars).intern();
    }

    public ChatRoomDetail(long roomID) {
        this.roomID = roomID;
    }

    /**
     * Copies seven descriptive fields but not roomID, so the target keeps its own identity; this
     * refreshes a placeholder without replacing the object that others hold.
     */
    final void copyFrom(ChatRoomDetail chatRoomDetail) {
        this.name = chatRoomDetail.name;
        this.appkey = chatRoomDetail.appkey;
        this.ownerUID = chatRoomDetail.ownerUID;
        this.maxMemberCount = chatRoomDetail.maxMemberCount;
        this.desc = chatRoomDetail.desc;
        this.totalMemberCount = chatRoomDetail.totalMemberCount;
        this.createTime = chatRoomDetail.createTime;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public void getOwnerInfo(final GetUserInfoCallback getUserInfoCallback) {
        if (!ApiHelper.checkInitAndUid(featureKey, getUserInfoCallback)) {
            return;
        }
        // An owner id of 0 means the owner is not yet known. The room is fetched first, the owner
        // id is cached on this object, and then that owner's user info is requested, so later
        // calls take the direct path below.
        if (0 == this.ownerUID) {
            new GetChatRoomInfoTask(Collections.singleton(Long.valueOf(this.roomID)), new RequestCallback() {
                @Override
                public final void gotResult(int responseCode, String responseMessage, Object result) {
                    List list = (List) result;
                    // A null or empty result list reports the response code and message with no
                    // user.
                    if (list != null && list.size() > 0) {
                        ChatRoomDetail roomDetail = (ChatRoomDetail) list.get(0);
                        ChatRoomDetail.this.ownerUID = roomDetail.ownerUID;
                        new GetUserInfoTask(roomDetail.ownerUID, getUserInfoCallback, true, false, false).execute();
                    } else {
                        ApiHelper.postUserInfoResult(getUserInfoCallback, responseCode, responseMessage, null);
                    }
                }
            }, false).execute();
            return;
        }
        // With a known owner, only the first user in the returned list is passed on, or null when
        // the list is null or empty.
        UserInfoFetcher.getUserInfo(this.ownerUID, new GetUserInfoListCallback() {
            @Override
            public final void gotResult(int responseCode, String responseMessage, List<UserInfo> list) {
                UserInfo userInfo = null;
                if (!(list == null || list.isEmpty())) {
                    userInfo = list.get(0);
                }
                ApiHelper.postUserInfoResult(getUserInfoCallback, responseCode, responseMessage, userInfo);
            }
        });
    }
}
