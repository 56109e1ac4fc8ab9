/*
 * Shows the activity_my_party_details layout and nothing else; main does no setup and onDestroy
 * only calls the base class.
 */
package com.lorvito.main.activity;

import com.iubgdfy.common.activity.AbsActivity;
import com.lorvito.main.R;

/**
 * 任务 详情
 */
public class MyTaskDetailsyActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_party_details;
    }

    @Override
    protected void main() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
