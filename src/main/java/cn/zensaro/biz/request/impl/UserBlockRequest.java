/*
 * Holds targetUid for the request, while rid and myUid go straight to the BaseRequest constructor.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserBlockRequest extends BaseRequest {

    private final long targetUid;

    public UserBlockRequest(long targetUid, long rid, long myUid) {
        super(rid, myUid);
        this.targetUid = targetUid;
    }
}
