/*
 * Sends the CreateGroupMember command with sync times, a meta version, the device type and
 * deviceIma. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class CreateGroupMemberRequest extends BaseRequest {

    /**
     * rId here and the inherited rid are separate body fields that differ only by case. The
     * constructor takes rId first and rid near the end.
     */
    private final long rId;
    private final long vTime;
    private final long latestSyncTime;
    private final long metaVersion;
    private final int deviceType;
    private final String deviceIma;

    public CreateGroupMemberRequest(long rId, long vTime, long latestSyncTime, long metaVersion, int deviceType, String deviceIma, long rid, long myUid) {
        super(rid, myUid);
        this.rId = rId;
        this.vTime = vTime;
        this.latestSyncTime = latestSyncTime;
        this.metaVersion = metaVersion;
        this.deviceType = deviceType;
        this.deviceIma = deviceIma;
    }
}
