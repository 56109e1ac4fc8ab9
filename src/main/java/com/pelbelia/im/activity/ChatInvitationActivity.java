/*
 * Lets the user publish an invitation to the user whose id arrives in the toUid extra. main binds
 * the form and sets up the province-city-district picker, and the time and city picker callbacks
 * fill startTime and address. Tapping release runs checkParameter and then sends the form through
 * ImHttpUtil.pubinvitation. On success the new invitation id goes back to the caller as an
 * activity result and the screen closes; other reply codes open dialogs or show a toast.
 */
package com.pelbelia.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.PickerSelectUtils;
import com.iubgdfy.common.utils.ToastUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.ChatInvitationBean;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.Date;

/**
 * 发布邀约
 */
public class ChatInvitationActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_title;
    private TextView tv_startTime;
    private TextView tv_address;
    private EditText et_reward;
    private EditText et_content;
    private TextView btn_release;
    private String mToUid;
    private EditText detailed_address;
    private CityPickerView cityDialog;

    /**
     * Chosen time in seconds since the epoch; 0 means nothing has been chosen yet, which
     * checkParameter rejects.
     */
    private long startTime;
    /**
     * Set only by the city picker, as province-city-district; the detailed address field is
     * appended to it at submit time.
     */
    private String address;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_invitation;
    }

    @Override
    protected void main() {
        super.main();
        try {
            // Numeric ids are normalised through parseInt, so "007" becomes "7". Anything parseInt
            // rejects, including a missing extra, falls back to the raw string, and a null or
            // empty result closes the screen below.
            mToUid = "" + Integer.parseInt(getIntent().getStringExtra("toUid"));
        } catch (Exception e) {
            mToUid = getIntent().getStringExtra("toUid");
        }
        if (TextUtils.isEmpty(mToUid)) {
            finish();
            return;
        }
        et_title = findViewById(R.id.et_title);
        tv_startTime = findViewById(R.id.tv_startTime);
        findViewById(R.id.group_time).setOnClickListener(this);
        findViewById(R.id.group_address).setOnClickListener(this);

        tv_address = findViewById(R.id.tv_address);
        detailed_address = findViewById(R.id.detailed_address);
        et_reward = findViewById(R.id.et_reward);
        et_content = findViewById(R.id.et_content);
        btn_release = findViewById(R.id.btn_release);

        btn_release.setOnClickListener(this);

        initCity();
    }

    /**
     * 初始化城市选择器
     */
    private void initCity() {
        cityDialog = new CityPickerView();
        cityDialog.init(ChatInvitationActivity.this);
        // Turns off wrap-around scrolling on all three wheels.
        CityConfig cityConfig = new CityConfig.Builder().provinceCyclic(false).cityCyclic(false).districtCyclic(false).build();
        cityDialog.setConfig(cityConfig);
        cityDialog.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Picks A, B and C give "A-B-C"; cancelling leaves any earlier selection in place.
                address = province.getName() + "-" + city.getName() + "-" + district.getName();
                tv_address.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Checks the fields in form order and stops at the first problem, showing its toast and
     * returning false. It returns true only when every field is filled, the time is in the future
     * and the reward is at least 10.
     */
    public boolean checkParameter() {

        if (TextUtils.isEmpty(et_title.getText())) {
            ToastUtil.show("请先输入主题");
            return false;
        }
        if (startTime == 0) {
            ToastUtil.show("请先选择邀约时间");
            return false;
        }
        // startTime is in seconds, so it is scaled to milliseconds before the comparison; a pick
        // of 5,000 seconds becomes 5,000,000 ms and fails once the clock is past that.
        if (startTime * 1000 < System.currentTimeMillis()) {
            ToastUtil.show("邀约时间必须大于当前时间");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请先选择邀约地址");
            return false;
        }
        if (TextUtils.isEmpty(detailed_address.getText())) {
            ToastUtil.show("请填写邀约详细地址");
            return false;
        }
        if (TextUtils.isEmpty(et_reward.getText())) {
            ToastUtil.show("请先输入邀约奖励金额");
            return false;
        }
        // A reward that is not a valid int counts as 0, so the minimum check rejects it instead
        // of crashing.
        int reward = 0;
        try {
            reward = Integer.parseInt(et_reward.getText().toString().trim());
        } catch (Exception e) {
        }
        // So "9" is rejected and "10" passes.
        if (reward < 10) {
            ToastUtil.show("邀约奖励金额最少为10钻石");
            return false;
        }
        if (TextUtils.isEmpty(et_content.getText())) {
            ToastUtil.show("请先填写邀约描述");
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_time) {

            PickerSelectUtils.getInstence().from(mContext).TimePicker(tv_startTime, true, new PickerSelectUtils.Timeselect() {
                @Override
                public void onTimeSelect(Date date) {
                    // Integer division drops the milliseconds: 5,000,999 ms is stored as 5,000.
                    startTime = date.getTime() / 1000;
                    L.e("时间：" + startTime + ";当前时间：" + System.currentTimeMillis());
                }
            }).show();


        } else if (v.getId() == R.id.group_address) {
            cityDialog.showCityPicker();
        } else if (v.getId() == R.id.btn_release) {
            // Runs only after validation passes. The request sends the trimmed title, the time in
            // seconds, the picked region and the trimmed detail joined by two spaces, the trimmed
            // reward text and the untrimmed description.
            if (checkParameter()) {
                /**
                 * 发布邀约
                 */
                ImHttpUtil.pubinvitation(mToUid, et_title.getText().toString().trim(), startTime,
                        address + "  " + detailed_address.getText().toString().trim(), et_reward.getText().toString().trim(), et_content.getText().toString(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Success needs code 200 and at least one info entry. The first
                                // entry is parsed as a ChatInvitationBean and its id is returned
                                // under the "invititaionid" extra; if parsing yields null, the
                                // screen stays open.
                                if (code == 200 && info.length > 0) {
                                    L.e("发布邀约成功--->" + info[0]);
                                    ChatInvitationBean bean = JSON.parseObject(info[0], ChatInvitationBean.class);
                                    if (bean != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("invititaionid", bean.getId());
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                } else if (code == 1) {
                                    // Code 1 opens the low-balance dialog and code 100 opens the
                                    // membership-upgrade dialog; any other code just shows the
                                    // server message as a toast.
                                    showBalanceEnoughDialog();//余额不足
                                } else if (code == 100) {
                                    showOpenMenberDialog("您的会员权益已达上限", "需要升级VIP特权解锁", "升级VIP特权解锁");
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
            }
        }
    }
}
