/*
 * Sends the FriendSync command with a version time, a meta version, the device type and the
 * package type.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;

import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.request.BaseRequest;

/** The heartbeat: asks what changed since the last sync; the answer sets the server's clock. */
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

    @Override
    protected void onResponse(int code, String message, JsonElement data) {
        if (code == 0) {
            ClientInfo.syncServerTime(data.getAsLong());
        }
    }
}
