package cn.zensaro.biz.timer;

/** A repeating job while the app is in the foreground. */
public final class ForegroundTimer extends RepeatingTimer {

    /**
     * One instance serves the whole app and is created when the class loads. It owns a Timer
     * separate from BackgroundTimer's.
     */
    private static final ForegroundTimer INSTANCE = new ForegroundTimer();

    public static ForegroundTimer getInstance() {
        return INSTANCE;
    }
}
