package com.iubgdfy.common.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A page of a pager or tab: loads its data when asked, once if it checks isFirstLoadData(), and knows
 * whether it is the page on show.
 */
public abstract class AbsCommonViewHolder extends AbsViewHolder {

    /**
     * Cleared by the first isFirstLoadData() call, not by loadData.
     */
    protected boolean mFirstLoadData = true;
    protected boolean mShowed;

    public AbsCommonViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsCommonViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * Does nothing here; subclasses load what they need.
     */
    public void loadData() {
    }

    /**
     * True on the first call only.
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    /**
     * Only stored; subclasses read mShowed.
     */
    public void setShowed(boolean showed) {
        mShowed = showed;
    }
}
