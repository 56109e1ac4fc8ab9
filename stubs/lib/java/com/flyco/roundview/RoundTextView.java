/* Stand-in for the FlycoRoundView library (not served here): only what the app calls. */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) { this(context, null); }

    public RoundTextView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() { return delegate; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        delegate.update();
    }
}
