/*
 * Sends the UserAvatar command carrying an avatar id. Here rid is the first constructor parameter.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserAvatarRequest extends BaseRequest {

    private final long avatarId;

    public UserAvatarRequest(long rid, long avatarId, long myUid) {
        super(rid, myUid);
        this.avatarId = avatarId;
    }
}
