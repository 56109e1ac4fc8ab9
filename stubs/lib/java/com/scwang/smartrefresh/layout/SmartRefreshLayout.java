/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served here): a layout around one
   scrolling view. Pulling down when that view is at its top refreshes, pulling up when it is at its end
   loads more; each calls its listener, and the layout stays refreshing or loading until the caller
   finishes it. No more loads after a finish that says there is no more data, until resetNoMoreData() or a
   finished refresh. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshHeader {

    private final int mTrigger = DensityUtil.dp2px(60);
    private final int mSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private SimpleMultiPurposeListener mMultiListener;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    /** Starts a refresh as if pulled; false when refreshing is off or one is running. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        post(new Runnable() { // after the header's pull-down animation, as the library does
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    private void loadMore() {
        if (!mEnableLoadMore || mLoading || mNoMoreData || mRefreshing) {
            return;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        later(delayed, new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
                mNoMoreData = false; // a finished refresh starts the list again, as the library does
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        later(delayed, new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (noMoreData) {
                    mNoMoreData = true;
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }

    private void later(int delayed, Runnable r) {
        if (delayed > 0) {
            postDelayed(r, delayed);
        } else {
            r.run();
        }
    }

    private boolean contentCanScroll(int direction) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        return dy > mSlop && mEnableRefresh && !contentCanScroll(-1)
                || dy < -mSlop && mEnableLoadMore && !contentCanScroll(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && mEnableRefresh && mMultiListener != null) {
                    mMultiListener.onHeaderMoving(this, true, dy / mTrigger, (int) dy, mTrigger, mTrigger);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dy > 0 && mEnableRefresh && mMultiListener != null) {
                    mMultiListener.onHeaderReleased(this, mTrigger, mTrigger);
                }
                if (dy >= mTrigger && !contentCanScroll(-1)) {
                    autoRefresh();
                } else if (dy <= -mTrigger && !contentCanScroll(1)) {
                    loadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
