/*
 * Sends the GroupSetting command with a group id, an int setting and an enabled flag. The callback
 * gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupSettingRequest extends BaseRequest {

    private final long groupId;
    private final int setting;
    private final boolean enabled;

    public GroupSettingRequest(long groupId, int setting, boolean enabled, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.setting = setting;
        this.enabled = enabled;
    }
}
