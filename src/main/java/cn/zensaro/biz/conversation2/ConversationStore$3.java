package cn.zensaro.biz.conversation2;

import android.database.Cursor;

import cn.zensaro.core.task.ContinuationCallback;
import cn.zensaro.core.task.Task;

/** The row count a count query answered. */
final class ConversationStore$3 implements ContinuationCallback {

    @Override
    public final Object then(Task task) throws Exception {
        return ConversationStore.readCountResult((Cursor) task.getResult());
    }
}
