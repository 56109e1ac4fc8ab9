package cn.zensaro.core.task;

/** What runs when a task completes. */
public interface ContinuationCallback<TIn, TOut> {

    /**
     * Gets the completed task; an exception thrown here becomes the next task's error.
     */
    TOut then(Task<TIn> task) throws Exception;
}
