package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class FriendSyncRequest extends BaseRequest {

    private final long vTime;
    private final long metaVersion;
    private final long deviceType;
    private final int packageType;

    public FriendSyncRequest(long vTime, long metaVersion, long deviceType, int packageType, long rid, long myUid) {
        super(rid, myUid);
        this.vTime = vTime;
        this.metaVersion = metaVersion;
        this.deviceType = deviceType;
        this.packageType = packageType;
    }
}
