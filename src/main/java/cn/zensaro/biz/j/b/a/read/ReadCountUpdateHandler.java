/*
 * Batches read-count update events and applies them to local conversations; collect must run
 * before dispatch. collect parses each message's JSON into a ReadCntUpdateEntity, skips messages
 * sent by the current uid, and keeps only the entity with the latest message create time for each
 * target. dispatch walks the kept entities: for type 3 it resolves the target to a user through
 * UserInfoFetcher and sets the last-message date on that single conversation, and for type 4 it
 * uses the target directly as a group id. notifyResult is reached from each type 3 callback and
 * after each type 4 entity, or once with code 0 when nothing was collected.
 */
package cn.zensaro.biz.j.b.a.read;

import cn.zensaro.base.config.AppKeyProvider;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.request.proto.MessageProto.EventMessage;
import cn.zensaro.biz.util.UserInfoFetcher;
import cn.zensaro.common.json.JsonParser;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCountUpdateHandler extends BaseReadHandler {
    private static final String logTag = "";
    private static final String[] logMessages;

    /**
     * Keyed by entity target, with at most one entity per target, the newest by mTime; collect
     * fills it and dispatch reads it.
     */
    private Map<Long, JsonModels.ReadCntUpdateEntity> readCounts = new HashMap<Long, JsonModels.ReadCntUpdateEntity>();

    // decodes the obfuscated string constants one after another
    static {
        // The five slots are filled in order 0 to 4 as state moves through -1, 0, 1, 2, 3; state 3
        // stores the last string and publishes the array.
        String[] strings = new String[5];
        String source = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int index;
            int decoding;
            // Arrays of length 0 or 1 start in decoding mode, while longer ones reach the decode
            // step after one failed end-of-array check, so every char is transformed either way.
            if (length <= 1) {
                index = 0;
                decoding = 1;
            } else {
                index = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0 && index < length) {
                    int next = index;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        // Each char is XORed with one of five fixed keys, chosen by its position
                        // modulo 5.
                        switch (next % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 53;
                                break;
                            default:
                                key = 25;
                                break;
                        }
                        chars[index] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    index = next;
                    decoding = 0;
                    continue;
                }
                // Once index reaches the end, the array is fully transformed and is interned into
                // the current slot.
                if (length <= index) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strings[slot] = decoded;
                            source = "";
                            state = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            strings[slot] = decoded;
                            source = "";
                            state = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            strings[slot] = decoded;
                            slot = 4;
                            source = "";
                            state = 3;
                            continue outer;
                        case 3:
                            strings[slot] = decoded;
                            logMessages = strings;
                            break outer;
                        default:
                            strings[slot] = decoded;
                            source = "";
                            state = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }

    public ReadCountUpdateHandler(final List<EventMessage> list) {
        super(list);
    }

    @Override
    public final void collect() {
        for (final EventMessage event : this.messages) {
            // Updates sent by the current user are only logged as warnings and never reach the
            // map.
            if (AppKeyProvider.getUid() == event.getFromUid()) {
                Logger.warn(ReadCountUpdateHandler.logTag, ReadCountUpdateHandler.logMessages[2]);
            } else {
                final JsonModels.ReadCntUpdateEntity readCntUpdateEntity = JsonParser.fromJson(event.getContent().toStringUtf8(), JsonModels.ReadCntUpdateEntity.class);
                // mTime is overwritten with the event's create time, so the newest-wins rule
                // compares envelope times rather than any payload value.
                readCntUpdateEntity.mTime = event.getCreateTime();
                final JsonModels.ReadCntUpdateEntity known = this.readCounts.get(readCntUpdateEntity.target);
                Logger.debug(ReadCountUpdateHandler.logTag, new StringBuilder(ReadCountUpdateHandler.logMessages[1]).append(readCntUpdateEntity).toString());
                // Example: two events for target 42 arrive with create times 100 and then 90; the
                // first is stored and the second is dropped because 100 < 90 is false. With equal
                // times the earlier event is kept.
                if (known == null || known.mTime < readCntUpdateEntity.mTime) {
                    this.readCounts.put(readCntUpdateEntity.target, readCntUpdateEntity);
                }
            }
        }
        Logger.debug(ReadCountUpdateHandler.logTag, new StringBuilder(ReadCountUpdateHandler.logMessages[0]).append(this.readCounts).toString());
    }

    @Override
    public final void dispatch(final BasicCallback basicCallback) {
        // An empty batch reports code 0 once and returns without touching any conversation.
        if (this.readCounts.isEmpty()) {
            this.notifyResult(basicCallback, 0, ReadCountUpdateHandler.logMessages[4]);
            return;
        }
        for (final JsonModels.ReadCntUpdateEntity readCntUpdateEntity : this.readCounts.values()) {
            Logger.debug(ReadCountUpdateHandler.logTag, new StringBuilder(ReadCountUpdateHandler.logMessages[3]).append(readCntUpdateEntity).toString());
            // Entities of any type other than 3 or 4 are skipped and produce no notifyResult call.
            switch (readCntUpdateEntity.type) {
                default:
                    continue;
                case 3: {
                    // The anonymous callback captures the entity, so the conversation update and
                    // notifyResult happen only when gotResult runs.
                    UserInfoFetcher.getUserInfo(readCntUpdateEntity.target, new GetUserInfoListCallback(false) {

                        @Override
                        public final void gotResult(final int responseCode, final String responseMessage, final List<UserInfo> list) {
                            // Only the first user in the list is used, and responseCode is not
                            // checked here; the fetch's code and message are forwarded even when
                            // the list is empty.
                            if (list != null && !list.isEmpty() && list.get(0) != null) {
                                final UserInfo userInfo = list.get(0);
                                // The date is set only when openConversation returns a
                                // conversation.
                                if (ConversationManager.getInstance().openConversation(ConversationType.single, userInfo.getUserName(), userInfo.getAppKey()) != null) {
                                    ConversationManager.getInstance().setLastMsgDate(ConversationType.single, userInfo.getUserName(), userInfo.getAppKey(), readCntUpdateEntity.mTime);
                                }
                            }
                            ReadCountUpdateHandler.this.notifyResult(basicCallback, responseCode, responseMessage);
                        }
                    });
                    continue;
                }
                case 4: {
                    // A group target is turned into a decimal string id and used with an empty app
                    // key.
                    final String groupId = String.valueOf(readCntUpdateEntity.target);
                    if (ConversationManager.getInstance().openConversation(ConversationType.group, groupId, "") != null) {
                        ConversationManager.getInstance().setLastMsgDate(ConversationType.group, groupId, "", readCntUpdateEntity.mTime);
                    }
                    // Reports code 0 whether or not a group conversation was found.
                    this.notifyResult(basicCallback, 0, ReadCountUpdateHandler.logMessages[4]);
                    continue;
                }
            }
        }
    }
}
