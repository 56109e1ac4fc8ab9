package cn.zensaro.biz.conversation2;

import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;

/** The new conversation row was inserted when it got a row id. */
final class ConversationStore$1$1 implements ContinuationCallback {

    private final ConversationStore$1 outer;

    ConversationStore$1$1(ConversationStore$1 outer) {
        this.outer = outer;
    }

    @Override
    public final Object then(Task task) throws Exception {
        Long rowId = (Long) task.getResult();
        return rowId != null && rowId > 0;
    }
}
