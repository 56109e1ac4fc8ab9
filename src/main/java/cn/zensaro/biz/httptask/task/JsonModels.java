/*
 * Holds plain classes whose public fields match the JSON keys of service events, so a JSON parser
 * can fill them by name.
 */
package cn.zensaro.biz.httptask.task;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/** The JSON bodies of the chat service's events and answers. */
public final class JsonModels {

    private JsonModels() {
    }

    public static class BlacklistEntity {
        public long ctime;
        public UserInfo userInfo;
    }

    public static class NewOwnerDescription {
        /**
         * A Long, not a long, so it stays null when the key is absent.
         */
        public Long new_owner;
    }

    public static class UpdateEntity {
        public String field;
        public String value;

        @Override
        public String toString() {
            // For example, field "name" and value "n1" give "name=n1".
            return field + "=" + value;
        }
    }

    public static class NicknameDescription {
        public String nickname;
    }

    public static class ReadCntUpdateEntity {
        public long target;
        public int type;
        public long mTime;

        @Override
        public String toString() {
            // For example, type 1, target 42 and mTime 1000 give "1:42@1000".
            return type + ":" + target + "@" + mTime;
        }
    }

    public static class ReadReceiptEntity {
        public long target;
        public int type;
        /**
         * Never null unless replaced.
         */
        private List<Long> msgIds = new ArrayList<>();

        public List<Long> getMsgIds() {
            // Returns the live list, so changes made through it change the entity.
            return msgIds;
        }

        public void setMsgIds(List<Long> msgIds) {
            // Copies the given list, so later changes to the caller's list don't reach the entity;
            // a null argument throws NullPointerException.
            this.msgIds = new ArrayList<>(msgIds);
        }

        public void addToMsgIdList(List<Long> ids) {
            // Appends in order and keeps duplicates.
            msgIds.addAll(ids);
        }

        @Override
        public String toString() {
            // For example, type 1, target 42 and ids 5 and 6 give "1:42[5, 6]".
            return type + ":" + target + msgIds;
        }
    }
}
