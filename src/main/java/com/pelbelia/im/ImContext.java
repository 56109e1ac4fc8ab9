/*
 * Holds process-wide IM state in a lazily created singleton. It keeps the Application given to
 * init and tracks whether the app is in the foreground through ForegroundCallbacks.
 * showMsgNotification passes message text to EventBus subscribers as an ImBackgroudShowEvent. init
 * must run before getApplication returns non-null and before foreground tracking starts.
 */
package com.pelbelia.im;

import android.app.Activity;
import android.app.Application;

import com.iubgdfy.common.utils.L;
import com.pelbelia.im.event.ImBackgroudShowEvent;
import com.pelbelia.im.utils.ForegroundCallbacks;

import org.greenrobot.eventbus.EventBus;

public class ImContext {

    private Application application;
    private static ImContext instance;
    /**
     * Stays false until the first foreground callback after init, so the app reads as being in the
     * background until then.
     */
    private boolean isForeground;//true 前台，false 后台

    public static ImContext getInstance() {
        if (instance == null) {
            synchronized (ImContext.class) {
                if (instance == null) {
                    instance = new ImContext();
                }
            }
        }
        return instance;
    }


    public void init(Application application) {
        this.application = application;
        registerActivityLifecycle();


    }

    public Application getApplication() {
        return application;
    }

    public boolean isForeground() {
        return isForeground;
    }


    private void registerActivityLifecycle() {
        // 注册生命周期
        ForegroundCallbacks.init(application);
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground(Activity activity) {
                L.d("当前程序切换到前台");
                isForeground = true;
            }

            @Override
            public void onBecameBackground(Activity activity) {
                L.d("当前程序切换到后台");
                isForeground = false;
            }
        });

    }

    /**
     * Posts on the default EventBus and shows nothing itself; whichever subscriber receives the
     * event decides how it is displayed.
     */
    public void showMsgNotification(String text) {
        EventBus.getDefault().post(new ImBackgroudShowEvent(text));
    }


}
