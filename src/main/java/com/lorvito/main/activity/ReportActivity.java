/*
 * Loads the report reasons from the server and adds one radio button per reason, using each
 * reason's id as the button's view id. Submitting reads the checked id back as the reason. It is
 * sent with the user id, item id and type from the intent extras, plus the description. The
 * server's message is shown on each reply, and code 200 closes the screen.
 */
package com.lorvito.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.StringUtils;

/**
 * Reports a user (type "1") or one of their items: a reason from the server's list and an
 * optional description.
 */
public class ReportActivity extends AbsActivity implements View.OnClickListener {
    private RadioGroup group_type;
    private EditText et_content;

    /**
     * itemId and type are passed to the server unchanged; the caller decides what they hold.
     */
    public static void onReport(Context context, String userId, String itemId, String type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void main() {
        group_type = findViewById(R.id.group_type);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        MainHttpUtil.getUserAccusationType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 200) {
                    ToastUtil.show(msg);
                    return;
                }
                // Each info entry is one reason as JSON with an id and a title. On failure the
                // group stays empty, so submit cannot get past the check below.
                for (String s : info) {
                    JSONObject type = JSON.parseObject(s);
                    RadioButton button = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_report_type, group_type, false);
                    // Because the reason's id is the view id, getCheckedRadioButtonId returns it
                    // directly at submit; for example, a reason with id 3 is sent as "3".
                    button.setId(type.getIntValue("id"));
                    button.setText(type.getString("title"));
                    group_type.addView(button);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int typeId = group_type.getCheckedRadioButtonId();
        // NO_ID means no reason is checked.
        if (typeId == View.NO_ID) {
            ToastUtil.show("请选择举报类型");
            return;
        }
        Intent intent = getIntent();
        // The last text argument is always sent empty.
        MainHttpUtil.reportAccusation(intent.getStringExtra("userId"), intent.getStringExtra("itemId"), intent.getStringExtra("type"),
                String.valueOf(typeId), StringUtils.doViewToString(et_content), "", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.show(msg);
                        if (code == 200) {
                            finish();
                        }
                    }
                });
    }
}
