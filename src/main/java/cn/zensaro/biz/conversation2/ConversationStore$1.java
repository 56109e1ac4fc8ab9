package cn.zensaro.biz.conversation2;

import android.content.ContentValues;

import cn.zensaro.biz.db.DbHelper;

import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;
import cn.zensaro.biz.conversation3.Conversation2;

final class ConversationStore$1 implements ContinuationCallback {
    ConversationStore$1(ContentValues conversationCV, Conversation2 conversation) {
        this.values = conversationCV;
        this.conversation = conversation;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if ((Boolean) task.getResult()) {
            return DbHelper.updateAsync(STRINGS[0], values, STRINGS[1], new String[]{conversation.getId()});
        } else {
            return DbHelper.insertAsync(STRINGS[0], values).continueWith(new ConversationStore$1$1(this));
        }
    }

    final ContentValues values;
    final Conversation2 conversation;
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // Each character is unmasked with a key that repeats every five positions
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
