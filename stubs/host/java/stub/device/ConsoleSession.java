/* Stand-in for a phone (not part of the app): the console's session, run by Console as a Robolectric
   "test" (its name keeps Surefire from running it). */
package stub.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMSignalingMessage.MediaType;
import com.lorvito.app.LauncherActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {
    private static final String HELP = "commands: screen | tap ID|TEXT [N] | swipe ID [N] | type ID TEXT | enter ID | pull ID up|down | back | start ACTIVITY [KEY=VALUE...] | shot FILE.png | chat FROM TEXT | elsewhere | push TEXT [TYPE] | mipush TEXT [TYPE] | open | pushservice on|off | call [FROM audio|video] | answer | refuse | hangup | quit";

    @Test
    public void session() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("app.host", backend.url());
        System.out.println("backend " + backend.url());
        Device device = new Device(true);
        device.start(new android.content.Intent(Device.app(), LauncherActivity.class));
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+");
            boolean ok = true;
            try {
                switch (w[0]) {
                    case "quit":
                        backend.stop();
                        return;
                    case "screen":
                        device.settle();
                        break;
                    case "tap":
                        ok = w.length > 1 && device.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                        break;
                    case "swipe":
                        ok = w.length > 1 && device.swipe(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                        break;
                    case "type":
                        ok = w.length > 2 && device.type(w[1], line.split("\\s+", 3)[2]);
                        break;
                    case "enter":
                        ok = w.length > 1 && device.enter(w[1]);
                        break;
                    case "pull":
                        ok = w.length > 2 && device.pull(w[1], w[2].equals("down"));
                        break;
                    case "back":
                        device.back();
                        break;
                    case "start":
                        ok = w.length > 1;
                        if (ok) device.start(w[1], Arrays.copyOfRange(w, 2, w.length));
                        break;
                    case "shot":
                        ok = w.length > 1;
                        if (ok) shot(device, new File(w[1]));
                        break;
                    case "chat":
                        ok = w.length > 2 && stub.chat.ChatService.sendText(w[1], cn.zensaro.biz.ClientInfo.getUsername(), line.split("\\s+", 3)[2]);
                        break;
                    case "elsewhere": // the chat password changed on another device: the service ends this session
                        ok = stub.chat.ChatService.isSignedIn(cn.zensaro.biz.ClientInfo.getUsername());
                        if (ok) stub.chat.ChatService.changePassword(cn.zensaro.biz.ClientInfo.getUsername(), Long.toHexString(System.nanoTime()));
                        break;
                    case "push":
                        ok = w.length > 1;
                        if (ok) stub.push.PushServer.notification(Device.app(), w[1], pushExtras(w));
                        device.settle();
                        break;
                    case "mipush":
                        ok = w.length > 1 && stub.push.PushServer.miPush(Device.app(), w[1], pushExtras(w));
                        device.settle();
                        break;
                    case "open":
                        ok = device.openNotification();
                        break;
                    case "pushservice":
                        ok = w.length > 1;
                        if (ok) stub.push.PushServer.reachable = w[1].equals("on");
                        break;
                    case "call": // the chat user FROM calls the signed-in user; alone: the call as the engine holds it
                        if (w.length == 1) System.out.println("[call] " + JMRtcClient.getInstance());
                        else ok = w.length > 2 && JMRtcClient.getInstance().peerInvite(w[1], w[2].equals("video") ? MediaType.VIDEO : MediaType.AUDIO);
                        // the invite reaches the app through the chat SDK's user lookup and the backend: wait for its screen (2 s at most)
                        for (int i = 0; ok && i < 100 && !(device.current() instanceof com.pelbelia.im.activity.JMRTCActivity); i++) {
                            Thread.sleep(20);
                            device.settle();
                        }
                        break;
                    case "answer": // the other end of the current call
                    case "refuse":
                    case "hangup":
                        JMRtcClient rtc = JMRtcClient.getInstance();
                        ok = w[0].equals("answer") ? rtc.peerAnswer() : w[0].equals("refuse") ? rtc.peerRefuse() : rtc.peerHangup();
                        device.settle();
                        break;
                    default:
                        ok = false;
                }
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                System.out.println("error: " + cause);
                if (cause.getStackTrace().length > 0) System.out.println("  at " + cause.getStackTrace()[0]);
            }
            if (!ok) System.out.println(HELP);
            if (device.current() == null) {
                System.out.println("[the app has no screen open]");
            } else {
                System.out.print(device.screen());
            }
            System.out.print(device.notifications());
        }
        backend.stop();
    }

    /** A push's extras: {"type":TYPE} when the command gives one. */
    private static String pushExtras(String[] w) {
        return w.length > 2 ? "{\"type\":" + Integer.parseInt(w[2]) + "}" : null;
    }

    private static void shot(Device device, File file) throws Exception {
        device.settle();
        View root = device.root();
        // With a dialog open, the picture holds only the dialog's window, not the screen behind
        // it, unlike a screenshot on a phone.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
