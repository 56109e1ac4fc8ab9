/*
 * Batches read-receipt events and applies them to local conversations; collect must run before
 * dispatch. collect parses each message's JSON into a ReadReceiptEntity, sets its message ids from
 * the envelope, skips events sent by the current uid, and merges the ids of later events for the
 * same target into the first entity stored for it. dispatch then applies those ids as read
 * receipts: for type 3 it resolves the target to a user through UserInfoFetcher and uses the
 * single conversation obtained or created for that user, and for type 4 it uses the group
 * conversation directly. notifyResult is reached from each type 3 callback and after each type 4
 * entity, or once with code 0 when nothing was collected.
 */
package cn.zensaro.biz.j.b.a.read;

import cn.zensaro.base.config.AppKeyProvider;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.InternalConversation;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.request.proto.MessageProto.EventMessage;
import cn.zensaro.biz.util.UserInfoFetcher;
import cn.zensaro.common.json.JsonParser;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadReceiptHandler extends BaseReadHandler {
    private static final String logTag = "";
    private static final String[] logMessages;

    /**
     * Keyed by entity target; each entry is the first entity seen for that target and accumulates
     * the message ids of later ones.
     */
    private Map<Long, JsonModels.ReadReceiptEntity> readReceipts = new HashMap<Long, JsonModels.ReadReceiptEntity>();

    // decodes the obfuscated string constants one after another
    static {
        // The four slots are filled in order 0 to 3 as state moves through -1, 0, 1, 2; state 2
        // stores the last string and publishes the array.
        String[] strings = new String[4];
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
            // step after one failed end-of-array check, so every char is transformed.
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
                                key = 117;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 23;
                                break;
                            case 3:
                                key = 57;
                                break;
                            default:
                                key = 93;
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
                // When index reaches the end, the transformed array is interned into the current
                // slot.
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
                            slot = 3;
                            source = "";
                            state = 2;
                            continue outer;
                        case 2:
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

    public ReadReceiptHandler(final List<EventMessage> list) {
        super(list);
    }

    @Override
    public final void collect() {
        for (final EventMessage event : this.messages) {
            // Receipts sent by the current user are only logged as warnings and never reach the
            // map.
            if (AppKeyProvider.getUid() == event.getFromUid()) {
                Logger.warn(ReadReceiptHandler.logTag, ReadReceiptHandler.logMessages[2]);
            } else {
                final JsonModels.ReadReceiptEntity readReceiptEntity = JsonParser.fromJson(event.getContent().toStringUtf8(), JsonModels.ReadReceiptEntity.class);
                // The ids come from the event envelope's message id list, not from the JSON body.
                readReceiptEntity.setMsgIds(event.getMsgIdList());
                final JsonModels.ReadReceiptEntity known = this.readReceipts.get(readReceiptEntity.target);
                Logger.debug(ReadReceiptHandler.logTag, new StringBuilder(ReadReceiptHandler.logMessages[0]).append(readReceiptEntity).toString());
                // Example: events A and then B for target 7 arrive; A is stored, B's ids are
                // passed to A through addToMsgIdList, and B itself is dropped.
                if (known == null) {
                    this.readReceipts.put(readReceiptEntity.target, readReceiptEntity);
                } else {
                    known.addToMsgIdList(readReceiptEntity.getMsgIds());
                }
            }
        }
        Logger.debug(ReadReceiptHandler.logTag, new StringBuilder(ReadReceiptHandler.logMessages[1]).append(this.readReceipts).toString());
    }

    @Override
    public final void dispatch(final BasicCallback basicCallback) {
        // An empty batch reports code 0 once and returns without touching any conversation.
        if (this.readReceipts.isEmpty()) {
            this.notifyResult(basicCallback, 0, ReadReceiptHandler.logMessages[3]);
            return;
        }
        for (final JsonModels.ReadReceiptEntity readReceiptEntity : this.readReceipts.values()) {
            // Only types 3 and 4 are handled; any other type is skipped and produces no
            // notifyResult call.
            if (3 == readReceiptEntity.type) {
                UserInfoFetcher.getUserInfo(readReceiptEntity.target, new GetUserInfoListCallback() {

                    @Override
                    public final void gotResult(final int responseCode, final String responseMessage, final List<UserInfo> list) {
                        // The conversation is touched only when the fetch returned code 0 and a
                        // non-null first user, but the fetch's code and message are forwarded in
                        // every case.
                        if (responseCode == 0 && list != null && !list.isEmpty() && list.get(0) != null) {
                            final UserInfo userInfo = list.get(0);
                            // Obtains or creates the single conversation for the user, so receipts
                            // can land even if no conversation existed yet.
                            final InternalConversation conversation = ConversationManager.getInstance().getOrCreateSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
                            if (conversation != null) {
                                conversation.applyReadReceipts(readReceiptEntity.getMsgIds());
                            }
                        }
                        ReadReceiptHandler.this.notifyResult(basicCallback, responseCode, responseMessage);
                    }
                });
            } else {
                if (4 != readReceiptEntity.type) {
                    continue;
                }
                // The group conversation is looked up by the numeric target, obtaining or creating
                // it as for single chats.
                final InternalConversation conversation = ConversationManager.getInstance().getOrCreateGroupConversation(readReceiptEntity.target);
                if (conversation != null) {
                    conversation.applyReadReceipts(readReceiptEntity.getMsgIds());
                }
                // Reports code 0 whether or not a conversation was obtained.
                this.notifyResult(basicCallback, 0, ReadReceiptHandler.logMessages[3]);
            }
        }
    }
}
