package com.iubgdfy.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.bean.ConfigBean;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.utils.SpUtil;
import com.iubgdfy.common.utils.WordUtil;
import com.pelbelia.im.ImContext;

/**
 * Login state, the signed-in user and the server config, kept in memory and in SpUtil.
 */
public class CommonAppConfig {

    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final String USER_INFO = "userInfo";

    private static CommonAppConfig sInstance;

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * The backend's address: the string resource host, unless the device sets the property app.host.
     */
    public static String getHost() {
        return System.getProperty("app.host", WordUtil.getString(R.string.host));
    }

    /**
     * Read once at class load; a later change to app.host reaches only getHost(), not HOST.
     */
    public static final String HOST = getHost();

    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private ConfigBean mConfig;
    private String mCity = "";
    private String mLng = "";
    private String mLat = "";

    public String getUid() {
        // Empty counts as unset: after a restart, or after an empty uid is set, the saved value is
        // read again.
        if (TextUtils.isEmpty(mUid)) {
            mUid = SpUtil.getInstance().getStringValue(UID);
        }
        return mUid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = SpUtil.getInstance().getStringValue(TOKEN);
        }
        return mToken;
    }

    /**
     * Saves the uid and token; with save set they also survive a restart.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        // Without save, prefs keep whatever was saved before, and getUid or getToken may read that
        // back once memory is empty.
        if (save) {
            SpUtil.getInstance().setStringValue(UID, uid);
            SpUtil.getInstance().setStringValue(TOKEN, token);
        }
    }

    /** Whether a user is signed in on this device. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * Forgets the signed-in user, in memory and in prefs.
     */
    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mUserBean = null;
        // Empty strings, not removal: getUid and getToken treat empty as signed out.
        SpUtil.getInstance().setStringValue(UID, "");
        SpUtil.getInstance().setStringValue(TOKEN, "");
        SpUtil.getInstance().setStringValue(USER_INFO, "");
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String json = SpUtil.getInstance().getStringValue(USER_INFO);
            if (!TextUtils.isEmpty(json)) {
                // Parsed once and cached; setUserBean replaces both the cached and the saved copy.
                mUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean bean) {
        mUserBean = bean;
        SpUtil.getInstance().setStringValue(USER_INFO, JSON.toJSONString(bean));
    }

    /** The signed-in user's diamond balance, kept in the saved user info. */
    public int getDiamondmeal() {
        // 0 when no user is saved.
        return getUserBean() == null ? 0 : getUserBean().getDiamondmeal();
    }

    public void setDiamondmeal(int diamondmeal) {
        // With no saved user the new balance is dropped.
        UserBean bean = getUserBean();
        if (bean != null) {
            bean.setDiamondmeal(diamondmeal);
            // Written back so the balance survives a restart.
            setUserBean(bean);
        }
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    /**
     * The city the app is in: the signed-in user's area while no location is known.
     */
    public String getCity() {
        // The area stands in only while mCity is empty.
        if (TextUtils.isEmpty(mCity) && getUserBean() != null && getUserBean().getArea() != null) {
            return getUserBean().getArea();
        }
        return mCity;
    }

    public String getLng() {
        return mLng;
    }

    public String getLat() {
        return mLat;
    }

    /** Whether one of the app's screens is in front: the flag ImContext keeps. */
    public boolean isFrontGround() {
        return ImContext.getInstance().isForeground();
    }
}
