/*
 * Sends the Password command with the old and new passwords and deprecatedTime. Unlike most
 * requests, rid is the first constructor parameter.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class PasswordRequest extends BaseRequest {

    private final String oldPassword;
    private final String newPassword;
    private final long deprecatedTime;

    public PasswordRequest(long rid, String oldPassword, String newPassword, long deprecatedTime, long myUid) {
        super(rid, myUid);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.deprecatedTime = deprecatedTime;
    }
}
