package com.lorvito.main.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that can be told to leave touches to its content (setNeedScroll(false)), so
 * a pinned page below scrolls instead of the whole screen.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private boolean mNeedScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        mNeedScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When false it never intercepts, so child views receive the whole gesture. When true, the
        // normal NestedScrollView decision applies.
        return mNeedScroll && super.onInterceptTouchEvent(ev);
    }
}
