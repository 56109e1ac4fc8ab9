/* Stand-in for a phone (not part of the app): runs the app's screens in Robolectric. After each step
   it lets queued work and HTTP finish, starts the activities the app started and closes the ones that
   finished, like the system would. Used by the console and the tests. */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.dueeeke.videoplayer.player.VideoView;
import com.lzy.okgo.OkGo;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import okhttp3.Dispatcher;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Device {
    /** The app's singletons: a new process starts without them. */
    private static final String[] SINGLETONS = {"com.iubgdfy.common.CommonAppConfig", "com.iubgdfy.common.utils.SpUtil",
            "com.iubgdfy.common.utils.ClickUtil", "com.pelbelia.im.utils.ImConfigManager",
            "com.pelbelia.im.utils.ImMessageUtil", "com.pelbelia.im.utils.ImPushUtil",
            "cn.jpush.im.android.api.JMessageClient", "com.pelbelia.im.ImContext", "com.pelbelia.im.utils.ForegroundCallbacks",
            "com.pelbelia.im.utils.ImRtcMessageUtil", "cn.jiguang.jmrtc.api.JMRtcClient", "com.iubgdfy.common.utils.BackgroundMusicUtils"};
    private static final String[] PACKAGES = {"", "com.lorvito.app.", "com.lorvito.main.activity.", "com.lorvito.main.video.activity.", "com.pelbelia.im.activity."};

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final boolean realTime;
    private long lastStep = System.currentTimeMillis();
    private Toast lastToast;
    /** The last intent the app sent to another app. */
    public Intent outside;
    /** The services the app started, running. */
    public final List<Service> services = new ArrayList<>();
    private int startIds;

    /** realTime: the app's clock moves on by the time that passed between steps (the console). */
    public Device(boolean realTime) {
        this.realTime = realTime;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As if the app's process had ended and started again: its singletons are gone, its stored data stays. */
    public static void restartProcess() throws ReflectiveOperationException {
        // Only the non-final statics of the listed classes are reset. Final statics and those of
        // any other class keep their values, unlike a real process restart, which loses them all.
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == long.class ? (Object) 0L : f.getType().isPrimitive() ? (Object) 0 : null);
                }
            }
        }
        for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field f = Class.forName(name).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        app().onCreate();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void start(Intent intent) {
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    public void start(String name, String... extras) throws ClassNotFoundException {
        Intent intent = new Intent(app(), activityClass(name));
        for (String kv : extras) {
            String[] p = kv.split("=", 2);
            if (p[1].equals("true") || p[1].equals("false")) intent.putExtra(p[0], Boolean.parseBoolean(p[1]));
            else intent.putExtra(p[0], p[1]);
        }
        start(intent);
    }

    /** Lets the app run until nothing is left to do now. */
    public void settle() {
        long now = System.currentTimeMillis();
        // Time past two minutes between steps is dropped, so after a longer pause the app's clock
        // lags behind. With realTime false this clock is never moved on here.
        if (realTime) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - lastStep, 120_000)));
        lastStep = now;
        for (int round = 0; round < 1000; round++) {
            boolean loading = loading();
            // A request's answer is posted before the request counts as done, so this runs it.
            shadowOf(Looper.getMainLooper()).idle();
            if (loading || loading()) {
                sleep();
                continue;
            }
            // The host hands out the most recent start first; the screens open in the order they were started.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) started.push(next);
            if (!started.isEmpty()) {
                started.forEach(this::open);
                continue;
            }
            Intent service = shadowOf(app()).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            if (!closeFinished()) return;
        }
    }

    private static boolean loading() {
        Dispatcher http = OkGo.getInstance().getOkHttpClient().dispatcher();
        return http.runningCallsCount() + http.queuedCallsCount() > 0;
    }

    private void open(Intent intent) {
        if (intent.getComponent() == null) { // for another app (dialer, installer): noted only
            outside = intent;
            System.out.println("[intent] " + intent.getAction() + " " + intent.getData());
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.peek();
            if (below != null && !stopped.contains(below)) below.pause();
            // Intent flags and launch modes are never read: each start pushes a new instance,
            // unlike a phone, where FLAG_ACTIVITY_CLEAR_TOP or singleTop can reuse or close open
            // screens.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            Activity opened = stack.peek().get();
            // The window gives the first field the focus, as a phone's window does.
            View decor = opened.getWindow().getDecorView();
            if (decor.findFocus() != null || decor.requestFocus()) shadowOf(opened).setCurrentFocus(decor.findFocus());
            if (below != null && stopped.add(below)) below.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service running : services) {
                if (running.getClass() == cls) {
                    running.onStartCommand(intent, 0, ++startIds);
                    return;
                }
            }
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++startIds).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Notification> shownNotifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification area, a line each. */
    public String notifications() {
        StringBuilder sb = new StringBuilder();
        for (Notification n : shownNotifications()) sb.append("[notification] ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        return sb.toString();
    }

    /** Taps the newest notification in the notification area. */
    public boolean openNotification() {
        List<Notification> shown = shownNotifications();
        if (shown.isEmpty()) return false;
        try {
            // The notification stays in the list after this tap, even one set to cancel itself,
            // which a phone would remove.
            shown.get(shown.size() - 1).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
        settle();
        return true;
    }

    private boolean closeFinished() {
        ActivityController<? extends Activity> top = stack.peek();
        boolean closed = false;
        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                // A result the screen set goes back to the one below it, which started it.
                int below = all.indexOf(c) + 1, code = shadowOf(c.get()).getResultCode();
                Intent data = shadowOf(c.get()).getResultIntent();
                // A screen that finishes without setting a result sends nothing back, whereas a
                // phone delivers RESULT_CANCELED to a screen that started it for a result.
                if (below < all.size() && (code != Activity.RESULT_CANCELED || data != null)) {
                    try {
                        shadowOf(all.get(below).get()).receiveResult(c.get().getIntent(), code, data);
                    } catch (RuntimeException e) {
                        // not started by it
                    }
                }
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
                it.remove();
                closed = true;
            }
        }
        if (closed && !stack.isEmpty() && stack.peek() != top && stopped.remove(stack.peek())) stack.peek().restart().resume();
        return closed;
    }

    public void back() {
        if (current() != null) {
            if (dialog() != null) dialog().onBackPressed();
            else current().onBackPressed();
        }
        settle();
    }

    /** Clicks the nth (from 1) visible view whose id name or text is target, or its clickable parent. */
    public boolean tap(String target, int n) {
        List<View> found = new ArrayList<>();
        find(root(), target, found);
        if (found.size() < n) return false;
        View v = found.get(n - 1);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) { // a list's row: the list hears it
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            // performClick sends no touch events and does not check isEnabled, so touch listeners
            // are skipped and a disabled view still runs its click listener, unlike a finger.
            v.performClick();
        }
        settle();
        return true;
    }

    /** Swipes the first view on screen with that id name on by n of its heights (back if n is negative). */
    public boolean swipe(String id, int n) {
        View v = onScreen(id);
        if (v == null) return false;
        v.scrollBy(0, n * v.getHeight());
        settle();
        return true;
    }

    /** The first view with that id name that starts within the screen's width (not on a pager's page beside it), or the first one. */
    public View onScreen(String id) {
        List<View> found = new ArrayList<>();
        find(root(), id, found);
        int[] at = new int[2];
        for (View v : found) {
            v.getLocationOnScreen(at);
            if (at[0] >= 0 && at[0] < v.getResources().getDisplayMetrics().widthPixels) return v;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    public boolean type(String id, String text) {
        List<View> found = new ArrayList<>();
        find(root(), id, found);
        if (found.isEmpty() || !(found.get(0) instanceof TextView)) return false;
        found.get(0).requestFocus(); // as the finger that selects the field would
        shadowOf(current()).setCurrentFocus(found.get(0));
        ((TextView) found.get(0)).setText(text);
        settle();
        return true;
    }

    /** The keyboard's action key (search, send, done) in the field with that id name. */
    public boolean enter(String id) {
        List<View> found = new ArrayList<>();
        find(root(), id, found);
        if (found.isEmpty() || !(found.get(0) instanceof TextView)) return false;
        TextView tv = (TextView) found.get(0);
        tv.onEditorAction(tv.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle();
        return true;
    }

    /** A finger dragging the view with that id name down (to refresh) or up (to load more). */
    public boolean pull(String id, boolean down) {
        View v = onScreen(id);
        if (v == null) return false;
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, step = (down ? 1 : -1) * v.getResources().getDisplayMetrics().density * 50;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, y + step * Math.min(i, 2), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        return true;
    }

    /** The open dialog of the current screen. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == current() ? d : null;
    }

    public View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The current screen as text: the activity, its visible views, an open dialog and a new toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(current() == null ? "no activity" : current().getClass().getSimpleName()).append("]\n");
        if (current() != null) dump(current().findViewById(android.R.id.content), -1, sb);
        if (dialog() != null) {
            sb.append("[dialog]\n");
            dump(dialog().findViewById(android.R.id.content), -1, sb);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private static Class<?> activityClass(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void find(View v, String target, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (target.equals(idName(v)) || v instanceof TextView && target.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), target, found);
        }
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        boolean leaf = !(v instanceof ViewGroup);
        if (depth >= 0 && (id != null || leaf)) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                sb.append(" \"").append(t.getText()).append('"');
                if (t.getText().length() == 0 && t.getHint() != null) sb.append(" hint \"").append(t.getHint()).append('"');
                if (t.getError() != null) sb.append(" error \"").append(t.getError()).append('"');
            }
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
                if (res > 0) sb.append(" src ").append(v.getResources().getResourceEntryName(res));
            }
            if (v instanceof WebView) sb.append(" url ").append(shadowOf((WebView) v).getLastLoadedUrl());
            if (v instanceof VideoView && ((VideoView) v).isPlaying()) sb.append(" playing ").append(((VideoView) v).getUrl());
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
            if (!v.isEnabled()) sb.append(" disabled");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + (id != null ? 1 : 0), sb);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
