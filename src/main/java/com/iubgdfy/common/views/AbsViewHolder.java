package com.iubgdfy.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.interfaces.LifeCycleListener;

/**
 * A piece of screen with its own layout: inflated from getLayoutId() into (not yet onto) the parent,
 * then init() runs. addToParent() shows it; subscribeActivityLifeCycle() ties it to its AbsActivity.
 */
public abstract class AbsViewHolder implements LifeCycleListener {

    protected String mTag;
    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mTag = getClass().getSimpleName();
        mContext = context;
        mParentView = parentView;
        // attachToRoot false: the parent supplies layout params, but the view joins it only in
        // addToParent().
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // init() runs inside this constructor, so a subclass's own field initializers and
        // constructor body have not run yet.
        init();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mTag = getClass().getSimpleName();
        // Arguments come first so getLayoutId() and init() can use them; mContext and mParentView
        // are still null at this point.
        processArguments(args);
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    /**
     * Takes the extra constructor arguments; runs before the layout is inflated.
     */
    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // Does nothing without a parent or when already attached, so a second call adds nothing.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    /**
     * From now on the host AbsActivity's onResume, onPause and onDestroy reach this holder.
     */
    public void subscribeActivityLifeCycle() {
        // A context that isn't an AbsActivity, such as the application, subscribes nothing.
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    /**
     * Frees what the holder holds; subclasses add their own.
     */
    public void release() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The activity's destroy frees the holder through release().
        release();
    }
}
