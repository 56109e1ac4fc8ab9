/*
 * Sends the GroupPublic command with a group id, a secret string and an open flag. The readVersion
 * argument fills the inherited rid.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupPublicRequest extends BaseRequest {

    private final long groupId;
    private final String secret;
    private final boolean open;

    public GroupPublicRequest(long groupId, String secret, boolean open, long readVersion, long myUid) {
        super(readVersion, myUid);
        this.groupId = groupId;
        this.secret = secret;
        this.open = open;
    }
}
