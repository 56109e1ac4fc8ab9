package cn.zensaro.biz.request.proto;

/** Conversation messages of the chat protocol. */
public final class ConversationProto {

    /**
     * This class only holds the nested message types and is never instantiated.
     */
    private ConversationProto() {
    }

    /** How many members have not yet read one of the user's messages, as of mtime. */
    public static final class ProtoMemberEntry {
        private final long msgId;
        private final int unreceiptCount;
        private final long mtime;

        /**
         * All three values are fixed here and have no setters, so an entry never changes after it
         * is built.
         */
        public ProtoMemberEntry(long msgId, int unreceiptCount, long mtime) {
            this.msgId = msgId;
            this.unreceiptCount = unreceiptCount;
            this.mtime = mtime;
        }

        public long getMsgId() {
            return msgId;
        }

        public int getUnreceiptCount() {
            return unreceiptCount;
        }

        public long getMtime() {
            return mtime;
        }
    }
}
