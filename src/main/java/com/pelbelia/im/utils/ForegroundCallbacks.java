/*
 * Counts started activities across the whole application to tell when the app moves to the
 * foreground or background. init registers a single shared instance with the Application, and
 * onActivityStarted and onActivityStopped then raise and lower the count. Listeners are called
 * only when the count goes from 0 to 1 (foreground) or from 1 to 0 (background). Moving between
 * two screens raises the count before lowering it, so it fires neither event.
 */
package com.pelbelia.im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app's first screen starts (foreground) and its last one stops (background).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground(Activity activity);
    }

    /**
     * Stays null until init runs, so get returns null before that.
     */
    private static ForegroundCallbacks instance;
    /**
     * Copy-on-write lets a listener be added while callbacks are running, because the loop walks a
     * snapshot. A listener added twice is called twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The number of activities started and not yet stopped.
     */
    private int started;

    /**
     * Later calls return the first instance and ignore the application passed in.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get() {
        return instance;
    }

    public ForegroundCallbacks addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value. If A starts, the count goes 0 to 1 and
        // foreground fires; if B starts before A stops, it goes 1 to 2 and nothing fires.
        if (started++ == 0) {
            for (Listener listener : listeners) listener.onBecameForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start, such as for an activity started before registration.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) listener.onBecameBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
