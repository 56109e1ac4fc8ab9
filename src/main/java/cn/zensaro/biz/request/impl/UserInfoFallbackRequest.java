package cn.zensaro.biz.request.impl;

/** A user's profile by id, asked in the older form. */
public class UserInfoFallbackRequest extends UserInfoRequest {

    /**
     * Same arguments and same result handling as UserInfoRequest, including saving the user in
     * UserManager.
     */
    public UserInfoFallbackRequest(long targetUid, long myUid) {
        super(targetUid, myUid);
    }
}
