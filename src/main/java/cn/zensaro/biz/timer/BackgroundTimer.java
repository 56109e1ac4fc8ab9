package cn.zensaro.biz.timer;

import java.util.Timer;
import java.util.TimerTask;

/** A repeating job while the app is in the background. */
public final class BackgroundTimer {

    private static final BackgroundTimer INSTANCE = new BackgroundTimer();
    private Timer timer;

    public static BackgroundTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void start(TimerTask task, long periodMillis) {
        stop();
        timer = new Timer(true);
        timer.schedule(task, periodMillis, periodMillis);
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
