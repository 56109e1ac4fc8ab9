/*
 * Gathers a task template, title, gender, money and count and sends them to MainHttpUtil.pubTask.
 * The template comes back from SelectTaskActivity through onActivityResult as an id and a title.
 * Until one is chosen, tapping release only shows the template field's hint. On code 200 the
 * screen sets RESULT_OK and closes.
 */
package com.lorvito.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;

/**
 * 发布任务: a template picked in SelectTaskActivity, then title, gender, money and count.
 */
public class ReleaseTaskActivity extends AbsActivity implements View.OnClickListener {
    private static final int REQUEST_SELECT = 1;
    private TextView tv_template;
    private EditText et_title;
    private RadioGroup rg_gender;
    private EditText et_money;
    private EditText et_count;
    /**
     * Chosen template id; 0 means none chosen yet and blocks release.
     */
    private int templateId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_task;
    }

    @Override
    protected void main() {
        tv_template = findViewById(R.id.tv_template);
        et_title = findViewById(R.id.et_title);
        rg_gender = findViewById(R.id.rg_gender);
        et_money = findViewById(R.id.et_money);
        et_count = findViewById(R.id.et_count);
        findViewById(R.id.back).setOnClickListener(this);
        tv_template.setOnClickListener(this);
        findViewById(R.id.btn_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tv_template) {
            // The current id, 0 before any pick, goes to the picker under the extra indext.
            startActivityForResult(new Intent(this, SelectTaskActivity.class).putExtra("indext", templateId), REQUEST_SELECT);
        } else if (templateId == 0) {
            // The template field's hint text serves as the prompt to pick one.
            ToastUtil.show(tv_template.getHint().toString());
        } else {
            int checked = rg_gender.getCheckedRadioButtonId();
            // Maps the checked button to the value sent: man gives "1", woman "2", and no
            // selection or any other button "0".
            String gender = checked == R.id.rb_man ? "1" : checked == R.id.rb_woman ? "2" : "0";
            MainHttpUtil.pubTask(String.valueOf(templateId), et_title.getText().toString().trim(), gender,
                    et_money.getText().toString().trim(), et_count.getText().toString().trim(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            ToastUtil.show(msg);
                            if (code == 200) {
                                // QuweiTaskActivity refreshes its list on this result.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK) {
            // A missing select extra resets the id to 0, which blocks release again.
            templateId = data.getIntExtra("select", 0);
            tv_template.setText(data.getStringExtra("title"));
            // The title field takes the template's title only while it is empty, so anything the
            // user typed is kept.
            if (et_title.length() == 0) {
                et_title.setText(data.getStringExtra("title"));
            }
        }
    }
}
