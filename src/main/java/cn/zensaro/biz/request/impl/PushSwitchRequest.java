/*
 * Sends the PushSwitch command carrying an event id string. The callback gets a null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class PushSwitchRequest extends BaseRequest {

    private final String eventId;

    public PushSwitchRequest(String eventId, long rid, long myUid) {
        super(rid, myUid);
        this.eventId = eventId;
    }
}
