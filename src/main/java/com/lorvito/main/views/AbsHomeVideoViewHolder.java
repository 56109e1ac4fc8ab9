package com.lorvito.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.iubgdfy.common.views.AbsCommonViewHolder;

/**
 * Base for home video tabs: whether the tab's video is paused.
 */
public abstract class AbsHomeVideoViewHolder extends AbsCommonViewHolder {
    public boolean mPaused;//是否暂停
    public AbsHomeVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

}
