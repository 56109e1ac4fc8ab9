/*
 * Inflates a fixed layout and wires three entries, each starting one activity:
 * FindDynamicActivity, QuweiTaskActivity or PartyListActivity. No data is loaded here; all
 * behaviour lives in the click listeners set up in init.
 */
package com.lorvito.main.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.views.AbsMainViewHolder;
import com.lorvito.main.R;
import com.lorvito.main.activity.FindDynamicActivity;
import com.lorvito.main.activity.PartyListActivity;
import com.lorvito.main.activity.QuweiTaskActivity;

/**
 * 发现
 */

public class MainFindViewHolder extends AbsMainViewHolder {

    public MainFindViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.views_main_find;
    }

    @Override
    public void init() {
        // Each entry opens its screen only when isClick() on the host activity allows it, which
        // guards against repeated taps.
        findViewById(R.id.wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the holder's context to be an AbsActivity; any other context
                // throws ClassCastException on the first tap.
                if (((AbsActivity) mContext).isClick()) {
                    mContext.startActivity(new Intent(mContext, FindDynamicActivity.class));
                }
            }
        });
        findViewById(R.id.task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((AbsActivity) mContext).isClick()) {
                    mContext.startActivity(new Intent(mContext, QuweiTaskActivity.class));
                }
            }
        });
        findViewById(R.id.party).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((AbsActivity) mContext).isClick()) {
                    mContext.startActivity(new Intent(mContext, PartyListActivity.class));
                }
            }
        });
    }
}
