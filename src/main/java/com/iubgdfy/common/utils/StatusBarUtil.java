package com.iubgdfy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws a screen under a transparent status bar, and moves a bar-like view below the status bar.
 */
public class StatusBarUtil {

    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar would draw over the colour set below, so it is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the bar background itself for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Content is laid out under the status bar, so the screen's top shows through it.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Adds the status bar's height to the view's top padding, and to its height when that is fixed.
     */
    public static void setPaddingSmart(Context context, View view) {
        int bar = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; wrap_content and match_parent are negative and are left to
        // the padding. A 48 px bar under a 24 px status bar becomes 72 px with 24 px more top
        // padding.
        if (lp != null && lp.height > 0) {
            lp.height += bar;
            view.setLayoutParams(lp);
        }
        // Not idempotent: a second call adds the height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + bar,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
