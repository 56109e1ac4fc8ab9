package cn.zensaro.biz.timer;

/** A repeating job while the app is in the background. */
public final class BackgroundTimer extends RepeatingTimer {

    /**
     * One instance serves the whole app and is created when the class loads. It owns a Timer
     * separate from ForegroundTimer's, so both can run at once.
     */
    private static final BackgroundTimer INSTANCE = new BackgroundTimer();

    public static BackgroundTimer getInstance() {
        return INSTANCE;
    }
}
