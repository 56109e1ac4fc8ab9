/*
 * Handles a group announcement event: the message's UTF-8 JSON payload is parsed into an
 * InternalGroupAnnouncement, stamped with the sender uid and group id from the message, saved
 * through AnnouncementStore, and then announced by posting a GroupAnnouncementChangedEvent on
 * SdkEventBus. If the payload carries a nonzero id under the member named by announcementIdKey,
 * the stored announcement id for the group is updated before the announcement itself is saved.
 * parseAnnouncementId reads the same JSON a second time as a generic Gson JsonObject to get that
 * id.
 */
package cn.zensaro.biz.j.b.a.event;

import cn.zensaro.biz.conversation.AnnouncementStore;
import cn.zensaro.biz.conversation3.InternalGroupAnnouncement;
import cn.zensaro.biz.request.proto.MessageProto.EventMessage;
import cn.zensaro.common.event.SdkEventBus;
import cn.zensaro.common.json.JsonParser;
import com.google.gson.JsonObject;
import cn.jpush.im.android.api.event.GroupAnnouncementChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupAnnouncementHandler extends BaseGroupEventHandler {
    private static final String logTag = "";
    /**
     * Set once by the static block; parseAnnouncementId uses it as the JSON member name it looks
     * up.
     */
    private static final String announcementIdKey;

    // decodes the obfuscated string constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > index) {
            do {
                int next = index;
                while (true) {
                    char ch = chars[index];
                    int key;
                    // Each char is XORed with one of five fixed keys, chosen by its position
                    // modulo 5, and the resulting string is interned.
                    switch (next % 5) {
                        case 0:
                            key = 92;
                            break;
                        case 1:
                            key = 108;
                            break;
                        case 2:
                            key = 31;
                            break;
                        case 3:
                            key = 37;
                            break;
                        default:
                            key = 122;
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    next++;
                    // With a non-empty array the inner loop exits after one char, so the do-while
                    // moves forward one position per pass.
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = next;
            } while (length > index);
        }
        announcementIdKey = new String(chars).intern();
    }

    public GroupAnnouncementHandler(final EventMessage event) {
        super(event);
    }

    @Override
    protected final void processGroupEvent(final List<String> list) {
        // The payload is kept as text so the same string feeds both the typed parse and
        // parseAnnouncementId.
        final String json = this.message.getContent().toStringUtf8();
        final InternalGroupAnnouncement announcement = JsonParser.parseJson(json, InternalGroupAnnouncement.class);
        final long groupId = this.message.getGroupId();
        // Publisher and group are taken from the event envelope, not from the JSON payload.
        announcement.setPublisherUid(this.message.getFromUid());
        announcement.setGroupId(groupId);
        final int announcementId = parseAnnouncementId(json);
        // parseAnnouncementId returns 0 when the key is absent, so an explicit id of 0 also skips
        // the id update.
        if (announcementId != 0) {
            // The instance returned here is discarded; updateAnnouncementId and saveAnnouncement
            // are called statically.
            AnnouncementStore.getInstance();
            AnnouncementStore.updateAnnouncementId(groupId, announcementId);
        }
        AnnouncementStore.getInstance();
        AnnouncementStore.saveAnnouncement(announcement);
        final ArrayList<GroupAnnouncementChangedEvent.ChangeEntity> changes = new ArrayList<GroupAnnouncementChangedEvent.ChangeEntity>();
        // The list always holds exactly one publish entry, carrying the sender uid, the saved
        // announcement and the message create time.
        changes.add(new GroupAnnouncementChangedEvent.ChangeEntity(this.message.getFromUid(), GroupAnnouncementChangedEvent.ChangeEntity.Type.publish_group_annoucement, announcement, this.message.getCreateTime()));
        final GroupAnnouncementChangedEvent groupAnnouncementChangedEvent = new GroupAnnouncementChangedEvent(this.message.getGroupId(), changes);
        SdkEventBus.getInstance().post(groupAnnouncementChangedEvent);
    }

    /**
     * Returns the int under announcementIdKey, or 0 when it is absent; under Gson a non-primitive
     * value makes getAsJsonPrimitive throw ClassCastException, and a non-numeric primitive makes
     * getAsInt throw.
     */
    public static int parseAnnouncementId(final String json) {
        final JsonObject jsonObject = JsonParser.fromJson(json, JsonObject.class);
        if (jsonObject.has(GroupAnnouncementHandler.announcementIdKey)) {
            return jsonObject.getAsJsonPrimitive(GroupAnnouncementHandler.announcementIdKey).getAsInt();
        }
        return 0;
    }
}
