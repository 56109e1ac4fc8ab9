package com.lorvito;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvito.main.R;
import java.time.Duration;
import java.util.List;

/** Seeded users who sign in straight to the main screen, and the gestures of the party and task screens. */
public abstract class PartyTaskTestBase extends AppTestBase {
    /**
     * Seeded phones; UNCHECKED is refused wherever the identity check is required.
     */
    static final String HOST = "13800000001", GUEST = "13800000002", UNCHECKED = "13800000003";

    /** Signs in (again) from the login screen and goes back to the main screen. */
    void as(String phone) throws Exception {
        // With no screen yet, the app is started; otherwise sign-in starts again from the login
        // screen.
        if (screen() == null) launch();
        else device.start("LoginActivity");
        signIn(phone);
        while (!"MainActivity".equals(screen())) device.back();
    }

    /** Opens an entry of the discover page; the page takes a tap half a second after the last. */
    void discover(String entry) {
        device.tap("tab_find", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.tap(entry, 1);
    }

    /** The text of the first shown view with that id name (a list keeps hidden rows besides). */
    String text(String id) {
        for (String line : device.screen().split("\n")) {
            // Lines read as `id Class "text"`. Taking the text between the first and the last
            // quote keeps any quotes inside it: `tv_title AppCompatTextView "读书会(0/3)"` gives
            // 读书会(0/3). Views with no text are skipped.
            if (line.trim().startsWith(id + " ") && line.contains("\"")) return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
        }
        // Null when no shown view with that id has text.
        return null;
    }

    List<?> rows() {
        // Assumes a BaseQuickAdapter; any other adapter throws ClassCastException.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) device.onScreen("recyclerView")).getAdapter()).getData();
    }

    /** Scrolls the list to its end and pulls it up, as a finger loads the next page. */
    void pullUp() {
        // A swipe as long as the row count reaches the end of the list.
        device.swipe("recyclerView", rows().size());
        device.pull("refresh_layout", false);
    }

    /** A second later (the last load has finished), scrolls the list back to its top and pulls it down. */
    void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A negative count scrolls up by the same number of rows.
        device.swipe("recyclerView", -rows().size());
        device.pull("refresh_layout", true);
    }
}
