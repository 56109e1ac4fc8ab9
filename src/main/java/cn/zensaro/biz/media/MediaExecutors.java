/*
 * Holds the pool that media transfers submitted to it run on.
 */
package cn.zensaro.biz.media;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Where media uploads and downloads run. */
public final class MediaExecutors {

    /**
     * One thread and an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    public static final Executor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private MediaExecutors() {
    }
}
