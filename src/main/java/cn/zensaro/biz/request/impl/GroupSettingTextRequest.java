/*
 * Sends the GroupSettingText command with a group id, an int setting type and its text. The
 * callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class GroupSettingTextRequest extends BaseRequest {

    private final long groupId;
    private final int settingType;
    private final String text;

    public GroupSettingTextRequest(long groupId, int settingType, String text, long rid, long myUid) {
        super(rid, myUid);
        this.groupId = groupId;
        this.settingType = settingType;
        this.text = text;
    }
}
