package com.lorvito.main.activity;

import com.iubgdfy.common.activity.AbsActivity;
import com.lorvito.main.R;

/**
 * The main screen of a signed-in user.
 */
public class MainActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
