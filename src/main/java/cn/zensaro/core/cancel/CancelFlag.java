package cn.zensaro.core.cancel;

/** Lets the caller of a long operation stop it. */
public abstract class CancelFlag {

    /**
     * Polled while the operation runs; true asks it to stop.
     */
    public abstract boolean isCancelled();
}
