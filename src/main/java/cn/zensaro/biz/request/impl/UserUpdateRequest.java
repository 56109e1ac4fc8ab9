/*
 * Holds extVersion, with rid first and myUid last in the constructor; those two go to BaseRequest.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserUpdateRequest extends BaseRequest {

    private final long extVersion;

    public UserUpdateRequest(long rid, long extVersion, long myUid) {
        super(rid, myUid);
        this.extVersion = extVersion;
    }
}
