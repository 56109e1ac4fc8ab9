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
    private static final String logKey;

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
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = next;
            } while (length > index);
        }
        logKey = new String(chars).intern();
    }

    public GroupAnnouncementHandler(final EventMessage event) {
        super(event);
    }

    @Override
    protected final void processGroupEvent(final List<String> list) {
        final String utf8 = this.message.getContent().toStringUtf8();
        final InternalGroupAnnouncement groupAnnouncement2 = JsonParser.parseJson(utf8, InternalGroupAnnouncement.class);
        final long i = this.message.getGroupId();
        groupAnnouncement2.setPublisherUid(this.message.getFromUid());
        groupAnnouncement2.setGroupId(i);
        final int announcementId = parseAnnouncementId(utf8);
        if (announcementId != 0) {
            AnnouncementStore.getInstance();
            AnnouncementStore.updateAnnouncementId(i, announcementId);
        }
        AnnouncementStore.getInstance();
        AnnouncementStore.saveAnnouncement(groupAnnouncement2);
        final ArrayList<GroupAnnouncementChangedEvent.ChangeEntity> list2 = new ArrayList<GroupAnnouncementChangedEvent.ChangeEntity>();
        list2.add(new GroupAnnouncementChangedEvent.ChangeEntity(this.message.getFromUid(), GroupAnnouncementChangedEvent.ChangeEntity.Type.publish_group_annoucement, groupAnnouncement2, this.message.getCreateTime()));
        final GroupAnnouncementChangedEvent groupAnnouncementChangedEvent = new GroupAnnouncementChangedEvent(this.message.getGroupId(), list2);
        SdkEventBus.getInstance().post(groupAnnouncementChangedEvent);
    }

    public static int parseAnnouncementId(final String s) {
        final JsonObject jsonObject = JsonParser.fromJson(s, JsonObject.class);
        if (jsonObject.has(GroupAnnouncementHandler.logKey)) {
            return jsonObject.getAsJsonPrimitive(GroupAnnouncementHandler.logKey).getAsInt();
        }
        return 0;
    }
}
