/*
 * Turns the answer's data into an InternalUserInfo, saves it through the UserManager singleton,
 * then returns that same object as the request's result.
 */
package cn.zensaro.biz.request.impl;

import com.google.gson.JsonElement;

import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.request.BaseRequest;

/** A user's profile by id; the answer is kept and handed on. */
public class UserInfoRequest extends BaseRequest {

    private final long targetUid;

    public UserInfoRequest(long targetUid, long myUid) {
        // The target uid fills the slot that other requests give to rid.
        super(targetUid, myUid);
        this.targetUid = targetUid;
    }

    @Override
    protected Object result(JsonElement data) {
        InternalUserInfo user = parse(data, InternalUserInfo.class);
        UserManager.getInstance().saveUser(user);
        return user;
    }
}
