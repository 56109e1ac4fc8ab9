package com.lorvito;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.dueeeke.videoplayer.player.VideoView;
import com.lorvito.main.R;
import com.lorvito.app.LauncherActivity;
import java.util.ArrayList;
import java.util.List;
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
        // The backend starts once per JVM and is never reset, so its users and data carry over
        // from test to test. The app finds it through the app.host property.
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("app.host", backend.url());
        }
        // Each test gets a new process and device, so no local session or screen carries over.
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
        // The agreement box must be ticked, or the login is refused with a toast.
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
        // 100 rounds of 20 ms make the 2 s cap. The loop ends quietly, so a toast that never shows
        // is caught by the caller's assert.
        for (int i = 0; i < 100 && !text.equals(toast()); i++) {
            Thread.sleep(20);
            device.settle();
        }
    }

    /** Swipes the full-screen video player on screen one video at a time, n videos or to its end: the videos that played, in turn. */
    protected List<String> played(int n) {
        RecyclerView player = (RecyclerView) device.onScreen("recyclerView");
        List<String> played = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            for (int c = 0; c < player.getChildCount(); c++) {
                VideoView v = player.getChildAt(c).findViewById(R.id.video_view);
                // Every playing child is recorded on every round, so a video can be listed twice.
                // Callers count distinct URLs.
                if (v.isPlaying()) played.add(v.getUrl());
            }
            // The item count is read again on each round, so items loaded during a swipe extend
            // the run.
            if (i == player.getAdapter().getItemCount() - 1) break;
            device.swipe("recyclerView", 1);
        }
        return played;
    }
}
