/*
 * Sends the ApprovalEvents command with the given approval events serialized into the body. The
 * constructor takes myUid before rid.
 */
package cn.zensaro.biz.request.impl;

import java.util.Collection;
import cn.jpush.im.android.api.event.GroupApprovalEvent;

import cn.zensaro.biz.request.BaseRequest;

public class ApprovalEventsRequest extends BaseRequest {

    private final Collection<GroupApprovalEvent> events;

    public ApprovalEventsRequest(Collection<GroupApprovalEvent> events, long myUid, long rid) {
        super(rid, myUid);
        this.events = events;
    }
}
