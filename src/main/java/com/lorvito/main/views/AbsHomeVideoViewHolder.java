package com.lorvito.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.iubgdfy.common.views.AbsCommonViewHolder;

/**
 * Base for home video tabs; mPaused is a public flag kept only here, with plain getter and setter
 * and no other logic.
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
