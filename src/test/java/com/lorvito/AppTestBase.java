package com.lorvito;

import android.content.Intent;
import com.lorvito.app.LauncherActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stub.backend.BackendServer;
import stub.device.Device;

/** Runs the app from its start on the device stand-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer backend;
    protected Device device;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("app.host", backend.url());
        }
        Device.restartProcess();
        device = new Device(false);
    }

    protected void launch() {
        device.start(new Intent(Device.app(), LauncherActivity.class));
    }

    /** Signs in on the login screen with the code the server sent. */
    protected void signIn(String phone) {
        device.type("edit_phone", phone);
        device.tap("btn_code", 1);
        device.type("edit_code", backend.lastSmsCode(phone));
        device.tap("agreement_img_member", 1);
        device.tap("btn_login", 1);
    }

    /** The app restarted and opened at its launcher. */
    protected void relaunch() throws Exception {
        Device.restartProcess();
        device = new Device(false);
        launch();
    }

    protected String screen() {
        return device.current() == null ? null : device.current().getClass().getSimpleName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app run until that toast shows (a payment answers on its own thread), for 2 s at most. */
    protected void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(toast()); i++) {
            Thread.sleep(20);
            device.settle();
        }
    }
}
