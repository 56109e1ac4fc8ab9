/*
 * Defers a page's setup until it is both created and visible: onCreateView inflates the layout,
 * keeps the saved state and calls initData, while onViewCreated and setUserVisibleHint both call
 * initIfShown. The first time the view exists and the visible hint is true, lazyInitView runs once
 * with that view and saved state.
 */
package com.lorvito.main.person.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager page that builds its content (lazyInitView) only when it is first shown; loadData
 * reloads it.
 */
public abstract class LazyFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    private View mRootView;
    private Bundle mSavedState;
    /**
     * Set to true before lazyInitView runs, so a hint change during it cannot start it twice.
     */
    private boolean mInited;

    protected abstract int getLayoutId();

    protected abstract void initData();

    public abstract void lazyInitView(View view, Bundle savedInstanceState);

    public void loadData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the context to be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mSavedState = savedInstanceState;
        initData();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initIfShown();
    }

    private void initIfShown() {
        // A pager can set the hint before onCreateView, when mRootView is still null; e.g. hint
        // true first is skipped, then onViewCreated calls again and runs it.
        if (!mInited && mRootView != null && getUserVisibleHint()) {
            mInited = true;
            lazyInitView(mRootView, mSavedState);
        }
    }
}
