/* Stand-in for the FlycoRoundView library (not served here): only what the app calls. */
package com.flyco.roundview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable bg = new GradientDrawable();
    private int backgroundColor = Color.TRANSPARENT, strokeColor = Color.TRANSPARENT;

    RoundViewDelegate(View view) {
        this.view = view;
        update();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        update();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        update();
    }

    // Pill shape: radius = half the height, 1dp stroke.
    void update() {
        bg.setColor(backgroundColor);
        bg.setCornerRadius(view.getHeight() / 2f);
        bg.setStroke(Math.round(view.getResources().getDisplayMetrics().density), strokeColor);
        if (view.getBackground() != bg) view.setBackground(bg);
        else bg.invalidateSelf();
    }
}
