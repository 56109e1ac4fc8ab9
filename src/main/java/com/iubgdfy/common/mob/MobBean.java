package com.iubgdfy.common.mob;

import com.iubgdfy.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A third-party sign-in channel shown on the login screen.
 */
public class MobBean {
    private final String mType;
    private final String mName;
    private final int mIcon;

    /**
     * Private: instances come only from getLoginTypeList.
     */
    private MobBean(String type, String name, int icon) {
        mType = type;
        mName = name;
        mIcon = icon;
    }

    /**
     * The channels among types that the app offers; "wx" is WeChat.
     */
    public static List<MobBean> getLoginTypeList(String[] types) {
        List<MobBean> list = new ArrayList<>();
        // Unknown types are skipped, so the list may be shorter than types, or empty. Order
        // follows types, and a duplicate type appears twice.
        for (String type : types) {
            if (MobLoginUtil.TYPE_WX.equals(type)) {
                list.add(new MobBean(type, "微信", R.mipmap.icon_login_wx));
            }
        }
        return list;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }
}
