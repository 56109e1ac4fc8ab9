/*
 * Immutable pair of a sign-in channel type and the account id returned for it; MobLoginUtil fills
 * it with the type and the openid.
 */
package com.iubgdfy.common.mob;

/**
 * The account a third-party sign-in answered with.
 */
public class LoginData {
    private final String mType;
    private final String mOpenID;

    public LoginData(String type, String openID) {
        mType = type;
        mOpenID = openID;
    }

    public String getType() {
        return mType;
    }

    public String getOpenID() {
        return mOpenID;
    }
}
