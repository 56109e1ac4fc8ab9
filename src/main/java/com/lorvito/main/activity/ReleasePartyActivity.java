/*
 * Collects title, time, address, count, reward and content as trimmed text and sends them, in that
 * order, to MainHttpUtil.pubparty when release is tapped. Back closes the screen. A code-200 reply
 * closes it too, and the server's message is shown for every reply.
 */
package com.lorvito.main.activity;

import android.view.View;
import android.widget.EditText;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;

/**
 * 发布聚会
 */
public class ReleasePartyActivity extends AbsActivity implements View.OnClickListener {
    private EditText et_title;
    private EditText et_time;
    private EditText et_address;
    private EditText et_count;
    private EditText et_reward;
    private EditText et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_party;
    }

    @Override
    protected void main() {
        et_title = findViewById(R.id.et_title);
        et_time = findViewById(R.id.et_time);
        et_address = findViewById(R.id.et_address);
        et_count = findViewById(R.id.et_count);
        et_reward = findViewById(R.id.et_reward);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        // Every click other than back counts as release. Each value goes as a string with no local
        // check, so reading count and reward is left to the server.
        MainHttpUtil.pubparty(text(et_title), text(et_time), text(et_address), text(et_count), text(et_reward), text(et_content), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 200) {
                    finish();
                }
            }
        });
    }

    private static String text(EditText et) {
        return et.getText().toString().trim();
    }
}
