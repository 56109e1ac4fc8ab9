package cn.zensaro.biz.conversation2;

import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;
import cn.zensaro.core.log.Logger;

final class ConversationStore$2 implements ContinuationCallback {
    @Override
    public final Object then(Task task) throws Exception {
        Logger.debug(STRINGS[0], new StringBuilder(STRINGS[1]).append(((Integer) task.getResult()).intValue() > 0).toString());
        return ((Integer) task.getResult()).intValue() > 0;
    }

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
                    mask = 65;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
