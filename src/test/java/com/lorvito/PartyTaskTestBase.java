package com.lorvito;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvito.main.R;
import java.util.List;

/** Two seeded, checked users, and the list gestures of the party and task screens. */
public abstract class PartyTaskTestBase extends AppTestBase {
    static final String HOST = "13800000001", GUEST = "13800000002";

    /** Signs in as another user, from the login screen as the host opens it. */
    void as(String phone) throws Exception {
        device.start("LoginActivity");
        signIn(phone);
    }

    /** The text of the first shown view with that id name (a list keeps hidden rows besides). */
    String text(String id) {
        for (String line : device.screen().split("\n")) {
            if (line.trim().startsWith(id + " ") && line.contains("\"")) return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
        }
        return null;
    }

    List<?> rows() {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** Scrolls the list to its end and pulls it up, as a finger loads the next page. */
    void pullUp() {
        RecyclerView list = device.current().findViewById(R.id.recyclerView);
        list.scrollToPosition(rows().size() - 1);
        device.settle();
        android.view.View layout = device.current().findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        device.settle();
    }
}
