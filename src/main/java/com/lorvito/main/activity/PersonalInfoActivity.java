/*
 * Fills a form with the cached signed-in user's profile, and on save sends every field to the
 * server with the avatar taken unchanged from the cache. A successful reply replaces the cached
 * user bean and is announced with a UserInfoEvent. The screen then closes, first opening
 * LabelActivity when the returned user has no tags. Any other reply shows the server's message and
 * leaves the form open.
 */
package com.lorvito.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.event.UserInfoEvent;
import com.lorvito.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 完善个人资料
 */
@Route(path = "/main/PersonalInfoActivity")
public class PersonalInfoActivity extends AbsActivity implements View.OnClickListener {

    private EditText mNickname;
    private EditText mBirthday;
    private EditText mArea;
    private EditText mProfessional;
    private EditText mIncome;
    private EditText mHeight;
    private EditText mWeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void main() {
        mNickname = findViewById(R.id.et_nickname);
        mBirthday = findViewById(R.id.et_birthday);
        mArea = findViewById(R.id.et_area);
        mProfessional = findViewById(R.id.et_professional);
        mIncome = findViewById(R.id.et_income);
        mHeight = findViewById(R.id.et_height);
        mWeight = findViewById(R.id.et_weight);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // With no cached user every field stays empty.
        UserBean self = CommonAppConfig.getInstance().getUserBean();
        if (self != null) {
            mNickname.setText(self.getNickname());
            if (self.getBirthday() > 0) {
                // The stored birthday is in seconds, so it is multiplied by 1000 for Date; for
                // example 86400 becomes 86400000 ms, one day after the epoch. A value of 0 or less
                // leaves the field empty. On save the field's yyyy-MM-dd text is sent, not
                // seconds.
                mBirthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(self.getBirthday() * 1000)));
            }
            mArea.setText(self.getArea());
            mProfessional.setText(self.getProfessional());
            mIncome.setText(self.getIncome());
            mHeight.setText(self.getHeight());
            mWeight.setText(self.getWeight());
        }
    }

    @Override
    public void onClick(View v) {
        UserBean self = CommonAppConfig.getInstance().getUserBean();
        showLoadingDialog("请稍后...");
        // The avatar is not edited here: the cached one is sent back, or an empty string when no
        // user is cached. Every text field is trimmed by text().
        MainHttpUtil.updateUserInfo(text(mNickname), self == null ? "" : self.getAvatar(), text(mArea),
                text(mProfessional), text(mIncome), text(mHeight), text(mWeight), text(mBirthday), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        closeLoadingDialog();
                        // Only code 200 with at least one info entry counts as success; info[0] is
                        // the updated user as JSON.
                        if (code == 200 && info.length > 0) {
                            UserBean user = JSON.parseObject(info[0], UserBean.class);
                            CommonAppConfig.getInstance().setUserBean(user);
                            // Posted after setUserBean, so anything that reacts by reading the
                            // cached user sees the new values.
                            EventBus.getDefault().post(new UserInfoEvent());
                            //资料完善后，没有设置标签的跳转设置标签页面
                            if (TextUtils.isEmpty(user.getTags())) {
                                startActivity(LabelActivity.class);
                            }
                            // Runs whether or not LabelActivity was started, so backing out of the
                            // labels screen does not return to this form.
                            finish();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
