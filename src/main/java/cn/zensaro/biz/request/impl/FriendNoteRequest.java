/*
 * Sends the FriendNote command with targetUid, an int type and the note text. The callback gets a
 * null result.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class FriendNoteRequest extends BaseRequest {

    private final long targetUid;
    private final int type;
    private final String note;

    public FriendNoteRequest(long targetUid, int type, String note, long rid, long myUid) {
        super(rid, myUid);
        this.targetUid = targetUid;
        this.type = type;
        this.note = note;
    }
}
