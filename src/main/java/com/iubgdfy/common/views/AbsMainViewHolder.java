/*
 * Adds nothing to AbsCommonViewHolder: both constructors pass straight through, so main-screen
 * pages get the same first-load and shown-state handling.
 */
package com.iubgdfy.common.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A page of the main screen.
 */
public abstract class AbsMainViewHolder extends AbsCommonViewHolder {

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }
}
