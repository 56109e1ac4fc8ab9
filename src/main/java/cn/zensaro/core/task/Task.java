/*
 * A result that completes once, with a value or an Exception, guarded by one lock. call runs a
 * Callable on an executor and completes the task with its return or thrown exception; forResult
 * gives an already completed task. continueWith and continueWithTask queue a step that runs on the
 * thread completing this task, or at once if it is done, and feed a new task.
 */
package cn.zensaro.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's asynchronous result: a value or an error, later; continuations run when it completes.
 */
public class Task<T> {

    /**
     * Core and maximum size are both 2 and the queue is unbounded, so at most two callables run at
     * once and the rest wait in order.
     */
    public static final Executor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * The same pool as executor, not a second one.
     */
    public static final Executor backgroundExecutor = executor;
    /**
     * Posts each command to the main thread's Looper.
     */
    public static final Executor uiExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Object lock = new Object();
    private boolean completed;
    private T result;
    private Exception error;
    /**
     * Set to null at completion; whenDone adds to it only while not completed, so it is never read
     * afterwards.
     */
    private List<Runnable> continuations = new ArrayList<>();

    public static <T> Task<T> forResult(T value) {
        Task<T> task = new Task<>();
        task.complete(value, null);
        return task;
    }

    public static <T> Task<T> callInBackground(Callable<T> callable) {
        return call(callable, executor);
    }

    public static Task submit(Callable callable) {
        return call(callable, executor);
    }

    public static Task submit(Callable callable, Executor on) {
        return call(callable, on);
    }

    public static <T> Task<T> call(final Callable<T> callable, Executor on) {
        final Task<T> task = new Task<>();
        on.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(callable.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }

    /**
     * Only the first call counts; later calls return at once. Pending continuations run outside
     * the lock, on this thread, in the order they were added.
     */
    void complete(T value, Exception e) {
        List<Runnable> pending;
        synchronized (lock) {
            if (completed) {
                return;
            }
            completed = true;
            result = value;
            error = e;
            pending = continuations;
            continuations = null;
            // Wakes every thread blocked in waitForCompletion.
            lock.notifyAll();
        }
        for (Runnable r : pending) {
            r.run();
        }
    }

    /**
     * null both for a null result and before completion, so check isCompleted first.
     */
    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            while (!completed) {
                lock.wait();
            }
        }
    }

    /**
     * Checking and adding under one lock means a step is either queued for complete to run or run
     * here, never both and never lost.
     */
    private void whenDone(Runnable r) {
        synchronized (lock) {
            if (!completed) {
                continuations.add(r);
                return;
            }
        }
        r.run();
    }

    /**
     * An exception thrown by callback becomes next's error; this task's error is not passed on by
     * itself, so callback must read getError.
     */
    public <R> Task<R> continueWith(final ContinuationCallback<T, R> callback) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    next.complete(callback.then(Task.this), null);
                } catch (Exception e) {
                    next.complete(null, e);
                }
            }
        });
        return next;
    }

    /**
     * A null inner task completes next with null; otherwise next takes the inner task's result and
     * error once it completes.
     */
    public <R> Task<R> continueWithTask(final ContinuationCallback<T, Task<R>> callback) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    final Task<R> inner = callback.then(Task.this);
                    if (inner == null) {
                        next.complete(null, null);
                        return;
                    }
                    inner.whenDone(new Runnable() {
                        @Override
                        public void run() {
                            next.complete(inner.getResult(), inner.getError());
                        }
                    });
                } catch (Exception e) {
                    next.complete(null, e);
                }
            }
        });
        return next;
    }
}
