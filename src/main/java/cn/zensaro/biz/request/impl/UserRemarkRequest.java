/*
 * Holds a version for the request; the constructor takes rid first, then version, then myUid.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserRemarkRequest extends BaseRequest {

    private final long version;

    public UserRemarkRequest(long rid, long version, long myUid) {
        super(rid, myUid);
        this.version = version;
    }
}
