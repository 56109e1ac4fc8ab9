/*
 * Runs the login screen: the user requests an SMS code, which starts a 60-second countdown on the
 * code button, then logs in with phone and code, or through a third-party type from a horizontal
 * list. Both paths require the agreement toggle and end in onLoginSuccess. That method stores the
 * session and user in CommonAppConfig, logs into IM, and routes to the first missing profile step:
 * gender, birthday, labels, then authentication. With the invalid extra, the screen first logs out
 * of IM, push and the server session. A background image pans up and down when it is taller than
 * the root view.
 */
package com.lorvito.main.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.http.HttpClient;
import com.iubgdfy.common.interfaces.OnItemClickListener;
import com.iubgdfy.common.mob.LoginData;
import com.iubgdfy.common.mob.MobBean;
import com.iubgdfy.common.mob.MobCallback;
import com.iubgdfy.common.mob.MobLoginUtil;
import com.iubgdfy.common.utils.DialogUitl;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.SpUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.iubgdfy.common.utils.ValidatePhoneUtil;
import com.iubgdfy.common.utils.WordUtil;
import com.lorvito.main.R;
import com.lorvito.main.adapter.LoginTypeAdapter;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.PackageUtils;
import com.pelbelia.im.utils.ImConfigManager;
import com.pelbelia.im.utils.ImMessageUtil;
import com.pelbelia.im.utils.ImPushUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录页面
 */
@Route(path = "/main/LoginActivity")
public class LoginActivity extends AbsActivity implements OnItemClickListener<MobBean> {
    // 背景图片
    private ImageView mBg;
    private View mRoot;
    private ObjectAnimator mAnimator;
    private EditText mEditPhone;
    private EditText mEditCode;
    private View mBtnLogin;
    /**
     * Holds "phone" for phone login or the third-party type taken from LoginData. It is
     * overwritten on each attempt.
     */
    private String mLoginType = "phone";
    private boolean mIsSetBirthday;//是否设置过生日
    private boolean mIsSetSex;//是否设置过性别
    private RecyclerView mRecyclerView;
    private MobLoginUtil mLoginUtil;
    private boolean invalid;//是否是用户信息过期，被异地登录，或token失效

    private ImageView agreement_img_member;
    /**
     * Starts false. Phone login and third-party login both refuse to proceed until the user
     * toggles it on.
     */
    private boolean isAgreement;
    /**
     * Drives the code button text while a code request is cooling down; see TimeCount.
     */
    private TimeCount mCountDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    private static final int COUNTDOWN = 60;
    /**
     * 初始化
     */
    @Override
    protected void main() {
        new PackageUtils().getAppSignature(LoginActivity.this);
        // The extra defaults to false, so the logout calls below run only when a caller asks for
        // them explicitly.
        invalid = getIntent().getBooleanExtra("invalid", false);
        if (invalid) {
            //清除各种存储的信息
            ImMessageUtil.getInstance().logoutImClient();
            ImPushUtil.getInstance().logout();
            MainHttpUtil.userSignLoginOut();
        }
        mRoot = findViewById(R.id.root);
        mBg = findViewById(R.id.bg);
        // This view must be assigned before the countdown starts, because TimeCount's callbacks
        // write to it directly.
        btn_code = findViewById(R.id.btn_code);
        agreement_img_member = findViewById(R.id.agreement_img_member);
        agreement_img_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon to match, so the icon always reflects
                // the current agreement state.
                isAgreement = !isAgreement;
                agreement_img_member.setImageResource(isAgreement ? R.mipmap.ic_task_select1 : R.mipmap.ic_task_select0);
            }
        });
        // The total is 60 000 ms with a tick every 1 000 ms. Each tick shows millisUntilFinished /
        // 1000 truncated, so 59 800 ms displays as 59s.
        mCountDown = new TimeCount(60000, 1000);
        // The work is posted so it runs after layout; before that, getHeight returns 0 and no
        // offset could be computed.
        mBg.post(new Runnable() {

            @Override
            public void run() {
                if (mBg == null || mRoot == null) {
                    return;
                }
                int height = mBg.getHeight();//图片的高度
                int rootHeight = mRoot.getHeight();//mRoot的高度
                // For example, an image 2400 px tall in a 1920 px root gives an offset of 480. The
                // image then moves from 0 to -480 over 4 s and back, repeating forever. With no
                // overflow, no animator is created.
                float offset = height - rootHeight;
                if (offset > 0) {
                    // 把mBg向上移动，这样就可以让背景图铺满整个屏幕而不会显示占位的空白区域
                    mAnimator = ObjectAnimator.ofFloat(mBg, "translationY", 0, -offset);
                    mAnimator.setInterpolator(new LinearInterpolator());
                    mAnimator.setDuration(4000);
                    mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    mAnimator.start();
                }
            }
        });

        mEditPhone = findViewById(R.id.edit_phone);
        // Pre-fills the phone number saved by onLoginSuccess and places the cursor after its last
        // character.
        if(!TextUtils.isEmpty(SpUtil.getInstance().getStringValue("userPhone"))){
            mEditPhone.setText(SpUtil.getInstance().getStringValue("userPhone"));
            mEditPhone.setSelection(SpUtil.getInstance().getStringValue("userPhone").length());
        }
        mEditCode = findViewById(R.id.edit_code);

        mBtnLogin = findViewById(R.id.btn_login);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String code = mEditCode.getText().toString();
                // One watcher serves both fields, so it re-reads both texts rather than using s.
                // The button is enabled only when both fields are non-empty.
                boolean enabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);//登录按钮enabled
                mBtnLogin.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mEditPhone.addTextChangedListener(textWatcher);
        mEditCode.addTextChangedListener(textWatcher);

        // Third-party login is set up only when this list is non-empty. Otherwise mLoginUtil stays
        // null, which onItemClick checks, and the tip is hidden while still keeping its space.
        List<MobBean> loginList = MobBean.getLoginTypeList(new String[]{"wx"});
        boolean showOtherLogin = false;
        if (loginList != null && loginList.size() > 0) {
            mRecyclerView = findViewById(R.id.recyclerView);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            LoginTypeAdapter adapter = new LoginTypeAdapter(mContext, loginList);
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
            mLoginUtil = new MobLoginUtil();

            showOtherLogin = true;
        }
        if (!showOtherLogin) {
            findViewById(R.id.other_login_tip).setVisibility(View.INVISIBLE);
        }
        //点击获取验证码按钮
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty and format checks are used by login(). Each failure marks the
                // phone field with an error and returns before any request.
                String phone = mEditPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mEditPhone.setError(WordUtil.getString(R.string.login_input_phone));
                    mEditPhone.requestFocus();
                    return;
                }
                if (!ValidatePhoneUtil.validateMobileNumber(phone)) {//正则判断，看是不是手机号
                    mEditPhone.setError(WordUtil.getString(R.string.login_phone_error));
                    mEditPhone.requestFocus();
                    return;
                }
                //调用获取验证码的接口
                sendCode(phone);

            }
        });
    }

    /**
     * The countdown starts before the request and does not depend on its result. A successful
     * response is only logged.
     */
    private void sendCode(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            //生成定时器（共60秒），每个1秒执行定时器里面的方法
            mCountDown.start();
            //请求发送验证码
            MainHttpUtil.sendCode(phone, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 200 && info.length > 0) {
                        L.e("验证码：" + info[0]);
                    }
                }
            });
        }
    }

    /**
     * 登录相关逻辑
     */
    public void loginClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            if (!isAgreement) {
                ToastUtil.show("请您先阅读并同意相关协议说明");
                return;
            }
            login();
        } else if (id == R.id.btn_tip) {//底部有个提示信息，跳转注册协议信息
            forwardTip();
        } else if (id == R.id.btn_tip2) {
            //跳转隐私协议
            HttpClient.getInstance().get("/api/agreement/getAgreement?id=3","/api/agreement/getAgreement?id=3").execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 200 && info != null && info.length>0) {
                        L.e("隐私协议：" + info[0]);
                        try {
                            JSONObject jsonObject = new JSONObject(info[0]);
                            WebActivity.showWeb(mContext, jsonObject.getString("title"), jsonObject.getString("url"));
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /*
     * 登录
     * */
    private void login() {
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.login_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            mEditPhone.setError(WordUtil.getString(R.string.login_phone_error));
            mEditPhone.requestFocus();
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            mEditCode.setError(WordUtil.getString(R.string.reg_input_code));
            mEditCode.requestFocus();
            return;
        }
        // Login type is reset to "phone" here because a previous third-party attempt may have
        // changed it.
        mLoginType = "phone";
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the focused view's window token before the loading dialog
        // appears.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        showLoadingDialog("登陆中...");
        // The loading dialog is closed before the response is handled, so it is gone whether login
        // succeeds or fails.
        MainHttpUtil.login(phone, code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                LoginActivity.this.onLoginSuccess(code, msg, info);
            }
        });
    }

    private void forwardTip() {
        // Agreement 1 is opened as the user agreement, but only when the response carries a
        // non-empty url.
        MainHttpUtil.getAgreement(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info.length > 0) {
                    L.e("注册协议：" + info[0]);
                    try {
                        JSONObject obj = new JSONObject(info[0]);
                        String url = obj.getString("url");
                        L.e("协议URl:" + url);
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.showWeb(mContext, "用户协议", url);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Shared result handler for phone and third-party login. It expects info[0] to be a JSON
     * object containing a userinfo object.
     */
    private void onLoginSuccess(int code, String msg, String[] info) {
        if (code == 200 && info.length > 0) {
            // Saves whatever is in the phone field at this moment, for both login paths. This is
            // the value pre-filled on the next launch.
            SpUtil.getInstance().setStringValue("userPhone",mEditPhone.getText().toString());

            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(info[0]);

            String uid = obj.getJSONObject("userinfo").getString("user_id");
            String token = obj.getJSONObject("userinfo").getString("token");
            String birthday = obj.getJSONObject("userinfo").getString("birthday");
            Integer gender = obj.getJSONObject("userinfo").getInteger("gender");
            mIsSetBirthday = !TextUtils.isEmpty(birthday);
            mIsSetSex = gender != 0;
            // Login state is stored before the user bean and the IM login, so later code can read
            // uid and token from CommonAppConfig.
            CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
            UserBean user = JSON.toJavaObject(obj.getJSONObject("userinfo"), UserBean.class);
            CommonAppConfig.getInstance().setUserBean(user);
            ImConfigManager.getInstance().getImConfig();
            // The IM username doubles as the push alias.
            loginIM(user.getIm_username(),user.getIm_password(),user.getIm_username());
            //判断用户信息是否完善了
            if (user.getGender() <= 0) {//没有设置性别,跳转设置性别页面
                startActivity(GenderSetActivity.class);
                finish();
            } else if (user.getBirthday() <= 0) { //没有设置生日,跳转设置生日页面
                startActivity(PersonalInfoActivity.class);
                finish();
            } else if (TextUtils.isEmpty(user.getTags())) {//没有设置标签,跳转设置标签页面
                startActivity(LabelActivity.class);
                finish();
            } else {//信息全部设置完了
                // With gender 2 and chk_status 0, authentication is opened without finishing this
                // screen, so it stays beneath. Any other complete profile just closes the screen.
                if (user.getGender() == 2 && user.getChk_status() == 0) {//如果是女的-根据接口判断有没有提交审核或者已经通过了
                    Intent intent = new Intent(this, AuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }

        } else {
            // A non-200 code or empty info only shows the server message. Nothing is stored in
            // that case.
            ToastUtil.show(msg);
        }
    }

    //第三方登录
    private void loginByThird(LoginData loginData) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mLoginType = loginData.getType();
        MainHttpUtil.loginThrid(loginData.getOpenID(), mLoginType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                LoginActivity.this.onLoginSuccess(code, msg, info);
            }
        });
    }

    @Override
    public void onItemClick(MobBean bean, int position) {
        if (mLoginUtil == null) {
            return;
        }
        if (!isAgreement) {
            ToastUtil.show("请您先阅读并同意相关协议说明");
            return;
        }
        final Dialog loginAuthDialog = DialogUitl.loginAuthDialog(mContext);
        loginAuthDialog.show();
        mLoginUtil.execute(bean.getType(), new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    loginByThird((LoginData) data);
                }
            }

            @Override
            public void onFinish() {
                if (loginAuthDialog != null) {
                    loginAuthDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = null;
        if (mLoginUtil != null) {
            mLoginUtil.release();
        }
        super.onDestroy();
    }

    TextView btn_code;

    /**
     * Countdown for the code button: it shows the remaining seconds while blocking clicks, then
     * restores the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总时长,countDownInterval时间间隔(倒计时的过程中调用方法,onTick方法调用的间隔时间)
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {//每隔countDownInterval毫秒会回调一次onTick()方法
            // Clickable is set false on every tick, so the button stays blocked for the whole
            // countdown.
            btn_code.setClickable(false);//设置不能点击
            btn_code.setText("倒计时" + millisUntilFinished / 1000 + "s");//设置倒计时时间
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the retry label is shown and clicks are allowed again.
            btn_code.setText("重新获取");
            btn_code.setClickable(true);//重新获得点击
        }
    }

    //登录IM
    private void loginIM(String imUsername, String imPassword, String alias) {

        CommonAppConfig.getInstance().getUid();

        if (!TextUtils.isEmpty(imUsername) && !TextUtils.isEmpty(imPassword)) {
            ImMessageUtil.getInstance().loginImClient(imUsername, imPassword);
            /**
             * 设置极光推送别名
             */
            JPushInterface.setAlias(getApplicationContext(), 1001, alias);
        }

    }

}
