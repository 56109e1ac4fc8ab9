/*
 * Holds reqId, username, nickname and password for the request; rid and myUid go straight to the
 * BaseRequest constructor.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserRegisterRequest extends BaseRequest {

    /**
     * Kept apart from rid, which is handed to the base request.
     */
    private final long reqId;
    private final String username;
    private final String nickname;
    private final String password;

    public UserRegisterRequest(long reqId, String username, String nickname, String password, long rid, long myUid) {
        super(rid, myUid);
        this.reqId = reqId;
        this.username = username;
        this.nickname = nickname;
        this.password = password;
    }
}
