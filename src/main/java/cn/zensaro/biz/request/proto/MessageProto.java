/*
 * Immutable holders for the chat protocol's messages, read through getters. PushMessage composes a
 * Header, an Options and a Content, and Content pairs JSON bytes with a Notification; getBody
 * rewraps that JSON as a ContentBody. EventMessage stands alone with its own content bytes and
 * message id list. Constructors store what they are given without checks, except that Notification
 * converts its strings to bytes.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;

import java.util.List;

/** Messages of the chat protocol. */
public final class MessageProto {

    /**
     * Only a namespace for the nested types; the private constructor keeps it from being
     * instantiated.
     */
    private MessageProto() {
    }

    /** An event the service pushes: who caused it, in which group, when, and its JSON. */
    public static final class EventMessage {
        private final long fromUid;
        private final long groupId;
        private final long createTime;
        private final ByteString content;
        /**
         * The list reference is stored as passed, so later changes to the caller's list show
         * through getMsgIdList.
         */
        private final List<Long> msgIdList;

        public EventMessage(long fromUid, long groupId, long createTime, ByteString content, List<Long> msgIdList) {
            this.fromUid = fromUid;
            this.groupId = groupId;
            this.createTime = createTime;
            this.content = content;
            this.msgIdList = msgIdList;
        }

        public long getFromUid() {
            return fromUid;
        }

        public long getGroupId() {
            return groupId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public ByteString getContent() {
            return content;
        }

        public List<Long> getMsgIdList() {
            return msgIdList;
        }
    }

    /**
     * Packet header fields; ProtocolSender builds pushed messages with version 1, command 0 and a
     * sequence that rises by one per message.
     */
    public static final class Header {
        private final int version;
        private final int command;
        private final long sequence;

        public Header(int version, int command, long sequence) {
            this.version = version;
            this.command = command;
            this.sequence = sequence;
        }

        public int getVersion() {
            return version;
        }

        public int getCommand() {
            return command;
        }

        public long getSequence() {
            return sequence;
        }
    }

    /**
     * Raw bytes only; PushMessage.getBody builds one from its content's JSON each time it is
     * called.
     */
    public static final class ContentBody {
        private final ByteString data;

        public ContentBody(ByteString data) {
            this.data = data;
        }

        public ByteString getData() {
            return data;
        }
    }

    /**
     * Delivery options: whether to skip notifying, and a message count that counts as set only
     * when positive.
     */
    public static final class Options {
        private final boolean noNotification;
        private final int msgCount;

        public Options(boolean noNotification, int msgCount) {
            this.noNotification = noNotification;
            this.msgCount = msgCount;
        }

        public boolean getNoNotification() {
            return noNotification;
        }

        /**
         * Derived, not stored: Options(false, 1) reports true, while Options(false, 0) or a
         * negative count reports false.
         */
        public boolean hasMsgCount() {
            return msgCount > 0;
        }

        public int getMsgCount() {
            return msgCount;
        }
    }

    /** A custom notification the sender asked for. */
    public static final class Notification {
        private final boolean customEnabled;
        private final ByteString title;
        private final ByteString text;
        private final ByteString atPrefix;

        /**
         * The three strings become UTF-8 ByteStrings here, so the getters hand out bytes;
         * ProtocolSender passes three empty strings with customEnabled false.
         */
        public Notification(boolean customEnabled, String title, String text, String atPrefix) {
            this.customEnabled = customEnabled;
            this.title = ByteString.copyFromUtf8(title);
            this.text = ByteString.copyFromUtf8(text);
            this.atPrefix = ByteString.copyFromUtf8(atPrefix);
        }

        public boolean getCustomEnabled() {
            return customEnabled;
        }

        public ByteString getTitle() {
            return title;
        }

        public ByteString getText() {
            return text;
        }

        public ByteString getAtPrefix() {
            return atPrefix;
        }
    }

    /**
     * Pairs a message's JSON bytes with its notification settings.
     */
    public static final class Content {
        private final ByteString json;
        private final Notification notification;

        public Content(ByteString json, Notification notification) {
            this.json = json;
            this.notification = notification;
        }

        public ByteString getJson() {
            return json;
        }

        public Notification getNotification() {
            return notification;
        }
    }

    /** A message the service pushes to the signed-in user. */
    public static final class PushMessage {
        /**
         * header, options and content are the composed parts; ProtocolSender fills the long fields
         * from the pushed JSON.
         */
        private final Header header;
        private final long fromUid;
        private final long msgId;
        private final long ctime;
        private final Options options;
        private final Content content;

        public PushMessage(Header header, long fromUid, long msgId, long ctime, Options options, Content content) {
            this.header = header;
            this.fromUid = fromUid;
            this.msgId = msgId;
            this.ctime = ctime;
            this.options = options;
            this.content = content;
        }

        public Header getHeader() {
            return header;
        }

        /**
         * Builds a new ContentBody on every call, sharing the same ByteString as
         * getContent().getJson(); content must not be null or this throws.
         */
        public ContentBody getBody() {
            return new ContentBody(content.getJson());
        }

        public long getFromUid() {
            return fromUid;
        }

        public long getMsgId() {
            return msgId;
        }

        public long getCtime() {
            return ctime;
        }

        public Options getOptions() {
            return options;
        }

        public Content getContent() {
            return content;
        }
    }
}
