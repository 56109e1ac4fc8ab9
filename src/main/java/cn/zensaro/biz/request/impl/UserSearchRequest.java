/*
 * Holds the search term both as a long and as text, while rid and myUid go to the BaseRequest
 * constructor.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.BaseRequest;

public class UserSearchRequest extends BaseRequest {

    private final long pattern;
    private final String patternStr;

    public UserSearchRequest(long pattern, String patternStr, long rid, long myUid) {
        super(rid, myUid);
        this.pattern = pattern;
        this.patternStr = patternStr;
    }
}
