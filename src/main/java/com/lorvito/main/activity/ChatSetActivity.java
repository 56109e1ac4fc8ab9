/*
 * Shows two checkboxes for one chat partner and changes a setting only after the server accepts
 * it. main() converts the id from the intent, then showConfig() draws both boxes from
 * ImConfigManager. Each tap sends the matching type to the server. The reply either toggles the
 * local flag or toasts the message. After any reply or error, the boxes are redrawn from
 * ImConfigManager.
 */
package com.lorvito.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.pelbelia.im.event.ImTopSetEvent;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.im.utils.ImConfigManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings of the chat with one user (extra toUid): pinned (type 1) and do-not-disturb (type 2),
 * each toggled on the server, then in ImConfigManager.
 */
@Route(path = "/main/ChatSetActivity")
public class ChatSetActivity extends AbsActivity implements View.OnClickListener {

    private CheckBox mTop, mDisturb;
    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_set;
    }

    @Override
    protected void main() {
        // Every later lookup and request uses this converted id, not the raw extra.
        mToUid = ImConfigManager.ImUserIdtoUsrId(getIntent().getStringExtra("toUid"));
        mTop = findViewById(R.id.cb_top);
        mDisturb = findViewById(R.id.cb_disturb);
        mTop.setOnClickListener(this);
        mDisturb.setOnClickListener(this);
        showConfig();
    }

    private void showConfig() {
        mTop.setChecked(ImConfigManager.getInstance().isSetImTop(mToUid));
        mDisturb.setChecked(ImConfigManager.getInstance().isSetImDisturb(mToUid));
    }

    @Override
    public void onClick(View v) {
        // Only the two checkboxes have this listener, so any view other than cb_top is the
        // do-not-disturb box.
        final boolean top = v.getId() == R.id.cb_top;
        ImHttpUtil.setImConfig(mToUid, top ? 1 : 2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    if (top) {
                        ImConfigManager.getInstance().toggleImTop(mToUid);
                        // Only a pin change is announced, as an ImTopSetEvent on the default bus.
                        EventBus.getDefault().post(new ImTopSetEvent());
                    } else {
                        ImConfigManager.getInstance().toggleImDisturb(mToUid);
                    }
                } else {
                    ToastUtil.show(msg);
                }
                // The checkbox has already flipped itself on tap. Redrawing from ImConfigManager
                // undoes that flip when the server refused, so the box matches the stored state
                // after either outcome.
                showConfig();
            }

            @Override
            public void onError() {
                showConfig();
            }
        });
    }
}
