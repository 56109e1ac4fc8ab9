/*
 * A holder for a message returned by a sync: sender uid, message id, creation time and JSON
 * content, all fixed at construction. The content bytes can be read under two names.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;

/** Packets of the chat protocol. */
public final class PacketProto {

    /**
     * Only a namespace for MessagePacket; never instantiated.
     */
    private PacketProto() {
    }

    /** A message fetched by a sync: its sender, id, time and JSON. */
    public static final class MessagePacket {
        private final long fromUid;
        private final long msgId;
        private final long ctime;
        private final ByteString content;

        public MessagePacket(long fromUid, long msgId, long ctime, ByteString content) {
            this.fromUid = fromUid;
            this.msgId = msgId;
            this.ctime = ctime;
            this.content = content;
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

        public ByteString getContent() {
            return content;
        }

        /**
         * Returns the same field as getContent, so both names read identical bytes.
         */
        public ByteString getData() {
            return content;
        }
    }
}
