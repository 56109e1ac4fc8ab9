/*
 * Lets the user choose a gender and saves it. The two image buttons flip isMan, and showGender()
 * swaps both images to match. The next button first shows a confirmation dialog. Confirming sends
 * "gender" with "1" for man or "2" otherwise. On success it posts UserInfoEvent, opens
 * PersonalInfoActivity if the stored birthday is not set, and finishes. Back presses do nothing,
 * so the save is the only way out of this screen.
 */
package com.lorvito.main.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.DialogUitl;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.event.UserInfoEvent;
import com.lorvito.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/GenderSetActivity")
public class GenderSetActivity extends AbsActivity implements View.OnClickListener {

    private ImageView btn_man;
    private ImageView btn_woman;
    /**
     * Starts false, so the request sends "2" unless the man button is tapped.
     */
    private boolean isMan = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gender_set;
    }

    @Override
    protected void main() {
        btn_man = findViewById(R.id.btn_man);
        btn_woman = findViewById(R.id.btn_woman);
        findViewById(R.id.btn_next).setOnClickListener(this);
        btn_man.setOnClickListener(this);
        btn_woman.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty on purpose so the back button cannot skip choosing a gender.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_man) {
            // Tapping the button that is already selected is ignored; only a real change flips
            // isMan and redraws.
            if (!isMan) {
                isMan = !isMan;
                showGender();
            }
        } else if (v.getId() == R.id.btn_woman) {
            if (isMan) {
                isMan = !isMan;
                showGender();
            }
        } else if (v.getId() == R.id.btn_next) {
            DialogUitl.showSimpleDialog(mContext, "性别不可更改，请慎重选择", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    showLoadingDialog("请稍后...");
                    MainHttpUtil.updateUserInfo("gender", isMan ? "1" : "2", new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            closeLoadingDialog();
                            // On success, listeners are told to reload user info. A birthday of 0
                            // or less counts as not set and sends the user on to
                            // PersonalInfoActivity before this screen closes.
                            if (code == 200 && info.length > 0) {
                                EventBus.getDefault().post(new UserInfoEvent());
                                if (CommonAppConfig.getInstance().getUserBean() != null && CommonAppConfig.getInstance().getUserBean().getBirthday() <= 0) {
                                    startActivity(PersonalInfoActivity.class);
                                }
                                finish();
                            } else {
                                // On failure the server message is shown and the screen stays open
                                // for another try.
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            });
        }
    }

    private void showGender() {
        // Each button has a selected and an unselected image chosen from isMan, so exactly one of
        // them shows as selected.
        btn_man.setImageResource(isMan ? R.mipmap.man_select : R.mipmap.man_select0);
        btn_woman.setImageResource(isMan ? R.mipmap.woman0 : R.mipmap.woman_01);
    }
}
