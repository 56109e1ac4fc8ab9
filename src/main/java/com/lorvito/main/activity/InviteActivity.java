/*
 * Shows the invite code from the launching intent's invite_code extra in a text view, and closes
 * the screen when back is tapped.
 */
package com.lorvito.main.activity;

import android.view.View;
import android.widget.TextView;

import com.iubgdfy.common.activity.AbsActivity;
import com.lorvito.main.R;

/**
 * Shows the user's invite code (extra invite_code) to pass on to a friend.
 */
public class InviteActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void main() {
        ((TextView) findViewById(R.id.tv_invite_code)).setText(getIntent().getStringExtra("invite_code"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
