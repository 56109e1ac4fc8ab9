/*
 * forward() opens this screen from the application object, with the title and error text as
 * extras. main() puts the two extras into their text views and makes the back button finish the
 * screen.
 */
package com.iubgdfy.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iubgdfy.common.CommonAppContext;
import com.iubgdfy.common.R;

/**
 * Shows an error that the app could not handle, with its details.
 */
public class ErrorActivity extends AbsActivity {

    public static void forward(String title, String errorInfo) {
        Intent intent = new Intent(CommonAppContext.sInstance, ErrorActivity.class);
        // Android needs NEW_TASK to start an activity from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("error", errorInfo);
        // CommonAppContext.sInstance is only set in the application's onCreate, so forward()
        // depends on that having run.
        CommonAppContext.sInstance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    protected void main() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.error)).setText(getIntent().getStringExtra("error"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
