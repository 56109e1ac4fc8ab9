/*
 * Keeps at most one daemon Timer per instance: start cancels any earlier one, then runs the task
 * every period, first after one period; stop may be called repeatedly.
 */
package cn.zensaro.biz.timer;

import java.util.Timer;
import java.util.TimerTask;

/** A job that repeats until it is stopped. */
abstract class RepeatingTimer {

    private Timer timer;

    public synchronized void start(TimerTask task, long periodMillis) {
        stop();
        timer = new Timer(true);
        timer.schedule(task, periodMillis, periodMillis);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
