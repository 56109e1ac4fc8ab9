/*
 * Sends the Logout command carrying the password. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class LogoutRequest extends BaseRequest {

    private final String password;

    public LogoutRequest(String password, long rid, long myUid) {
        super(rid, myUid);
        this.password = password;
    }
}
