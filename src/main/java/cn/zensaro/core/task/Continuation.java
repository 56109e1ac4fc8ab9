package cn.zensaro.core.task;

/** A continuation on untyped tasks. */
public interface Continuation extends ContinuationCallback {
}
