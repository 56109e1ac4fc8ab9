/*
 * Settings screen that shows the app version and cache size and handles clearing the cache,
 * signing out, dialling a phone number, opening agreement pages and checking for a newer app
 * version. Agreement pages follow one pattern: a GET returns JSON in info[0], its url (and for two
 * of them its title) opens WebActivity, and any parse error is caught and ignored, so nothing
 * opens. Sign-out tears down the server, local, IM and push sessions in sequence before showing
 * LoginActivity. The update check hands the request, parsing flow and dialog to UpdateAppManager.
 * This class supplies only the JSON mapping and the version comparison.
 */
package com.lorvito.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.AppVersionBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.http.HttpClient;
import com.iubgdfy.common.utils.DeviceUtil;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.iubgdfy.common.utils.VersionUtil;
import com.lorvito.main.R;
import com.lorvito.main.event.LogOutBean;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.DataCleanManager;
import com.lorvito.main.utlis.OkGoUpdateHttpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.pelbelia.im.utils.ImMessageUtil;
import com.pelbelia.im.utils.ImPushUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends AbsActivity implements View.OnClickListener {
    private TextView mTvCache;
    private ViewGroup rl_ver;
    private TextView tv_ver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void main() {
        mTvCache = findViewById(R.id.tv_cache_set);
        rl_ver = findViewById(R.id.rl_ver);
        tv_ver = findViewById(R.id.tv_ver);
        // Shows the installed version name with a "v" prefix, such as v1.2.0 for versionName
        // 1.2.0.
        tv_ver.setText("v" + DeviceUtil.getVersionName(mContext));
        rl_ver.setOnClickListener(this);
        findViewById(R.id.btn_tip).setOnClickListener(this);
        findViewById(R.id.btn_tip2).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_tip)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //给隐私协议添加下划线
        ((TextView) findViewById(R.id.btn_tip2)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.ll_cache_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs only after confirmation; resetCache then redraws the size so the
                // label shows the cleared state.
                new AlertDialog.Builder(mContext)
                        .setTitle(getString(R.string.dialog_tip))
                        .setMessage(getString(R.string.tip_confirm_clear_cache))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DataCleanManager.clearAllCache(mContext);
                        resetCache();
                    }
                }).create().show();
            }
        });

        // Fills the cache label once when the screen opens.
        resetCache();
        findViewById(R.id.log_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle(getString(R.string.dialog_tip))
                        .setMessage(getString(R.string.tip_sign_out))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sign-out order: tell the server, drop the stored login, log out of IM,
                        // reset the push alias, log out of push, then open LoginActivity.
                        MainHttpUtil.userSignLoginOut();
                        CommonAppConfig.getInstance().clearLoginInfo();
                        ImMessageUtil.getInstance().logoutImClient();
                        JPushInterface.setAlias(getApplicationContext(), 1001, "");
                        ImPushUtil.getInstance().logout();
                        startActivity(LoginActivity.class);
                        // Posts LogOutBean on the default EventBus so its subscribers receive the
                        // sign-out before this screen finishes.
                        EventBus.getDefault().post(new LogOutBean());
                        finish();
                    }
                }).create().show();
            }
        });

        findViewById(R.id.group_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678901"));
                startActivity(intent);
            }
        });
        findViewById(R.id.group_above).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches agreement id 6. A reply with code 200 whose info[0] holds title and url
                // opens it in WebActivity; a missing key throws and the exception is swallowed.
                HttpClient.getInstance().get("/api/agreement/getAgreement?id=6", "/api/agreement/getAgreement?id=6")
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 200 && info != null && info.length > 0) {
                                    L.e("隐私协议：" + info[0]);
                                    try {
                                        JSONObject jsonObject = new JSONObject(info[0]);
                                        WebActivity.showWeb(mContext, jsonObject.getString("title"),
                                                jsonObject.getString("url"));
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes the version row to the update check, btn_tip to the user agreement and btn_tip2
        // to agreement id 3.
        if (v.getId() == R.id.rl_ver) {
            //版本更新
            checkUpdate();
        } else if (v.getId() == R.id.btn_tip) {
            forwardTip();
        } else if (v.getId() == R.id.btn_tip2) {
            //私密协议
            HttpClient.getInstance().get("/api/agreement/getAgreement?id=3", "/api/agreement/getAgreement?id=3")
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Same pattern as agreement 6: needs code 200 and a non-empty info,
                            // then opens title and url from info[0].
                            if (code == 200 && info != null && info.length > 0) {
                                L.e("隐私协议：" + info[0]);
                                try {
                                    JSONObject jsonObject = new JSONObject(info[0]);
                                    WebActivity.showWeb(mContext, jsonObject.getString("title"),
                                            jsonObject.getString("url"));
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
        }
    }

    /**
     * 前往查看用户协议
     */
    private void forwardTip() {

        // Requests agreement 1. Unlike the other two it does not check code, uses a fixed title
        // and opens the page only when url is non-empty.
        MainHttpUtil.getAgreement(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info.length > 0) {
                    L.e("注册协议：" + info[0]);
                    try {
                        JSONObject jsonObject = new JSONObject(info[0]);
                        String regUrl = jsonObject.getString("url");
                        L.e("协议URl:" + regUrl);
                        if (!TextUtils.isEmpty(regUrl)) {
                            WebActivity.showWeb(mContext, "用户协议", regUrl);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * 刷新缓存大小显示
     */
    private void resetCache() {
        // getTotalCacheSize may throw; the exception is swallowed and the label keeps its previous
        // text.
        try {
            mTvCache.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {

        }
    }

    /**
     * 版本更新
     */
    private void checkUpdate() {
        //配置UpdateManger
        Map<String, String> params = new HashMap<>();
        // Query parameters sent with the check: the platform and the current version from
        // VersionUtil.
        params.put("plusform", "android");
        params.put("curVersion", VersionUtil.getVersion());//当前版本
        // The builder ties the check to this activity and uses OkGoUpdateHttpUtil for HTTP. It
        // targets the chkversion path under CommonAppConfig.HOST and sends a GET, since setPost is
        // false.
        UpdateAppManager updateAppManager = new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(CommonAppConfig.HOST + "/api/version/chkversion")
                //捕获异常
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Errors during the check are only printed to the log.
                        e.printStackTrace();
                    }
                })
                .setPost(false)
                .setParams(params)
                .setTopPic(R.mipmap.top_8)
                .setThemeColor(0xffffac5d)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {

                    }
                })
                .build();
        //解析自定义的json格式
        updateAppManager
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Maps the server JSON to an UpdateAppBean, reading the "data" object into
                        // AppVersionBean. A JSONException is printed and also ends in null.
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                UpdateAppBean updateAppBean = new UpdateAppBean();
                                JSONObject obj = new JSONObject(json);
                                AppVersionBean appVersionBean = JsonUtil.getJsonToBean(obj.getJSONObject("data").toString(), AppVersionBean.class);
                                // Both a version and a download url are required; without either
                                // there is nothing to offer, so null is returned.
                                if (appVersionBean == null || TextUtils.isEmpty(appVersionBean.getVersion()) || TextUtils.isEmpty(appVersionBean.getUrl())) {
                                    return null;
                                }
                                //服务器版本与本地版本不同时才更新
                                if (!appVersionBean.getVersion().equals(DeviceUtil.getVersionName(SetActivity.this))) {
                                    // Forced only when update is exactly "1": with "1"
                                    // setConstraint receives true, while "0" or an empty value
                                    // passes false.
                                    boolean downFlag = false;
                                    //update 为 "1" 时强制更新
                                    if (!TextUtils.isEmpty(appVersionBean.getUpdate())) {
                                        if (appVersionBean.getUpdate().equals("1")) {
                                            downFlag = true;
                                        }
                                    }
                                    // Fills the update bean with the Yes flag, version, apk url,
                                    // dialog title and a log of version plus remarks, and sets the
                                    // forced flag last.
                                    return updateAppBean
                                            //（必须）是否更新Yes,No
                                            .setUpdate("Yes")
                                            //（必须）新版本号，
                                            .setNewVersion(appVersionBean.getVersion())
                                            //（必须）下载地址
                                            .setApkFileUrl(appVersionBean.getUrl())
                                            .setUpdateDefDialogTitle("淘知音有新版本了")
                                            //（必须）更新内容
                                            .setUpdateLog("版本名称：" + appVersionBean.getVersion() + "\r\n\n" +
                                                    "更新内容：" + appVersionBean.getRemarks() + "  ")
                                            //是否强制更新
                                            .setConstraint(downFlag);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // A parsed update opens the library's update dialog.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void noNewApp(String error) {
                        L.e("noNewApp-->" + error);
                        // Shown whenever the library reports no new app; its reason is only
                        // logged.
                        ToastUtil.show("您已经是最新版本了！");
                    }
                });
    }
}
