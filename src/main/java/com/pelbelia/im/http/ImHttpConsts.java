/*
 * String constants for IM requests. In ImHttpUtil the values starting with /api are passed as both
 * the request URL and its second argument. The exception is GET_IM_USER_INFO, which is only the
 * second argument. The short camel-case names below serve only as second arguments, with the URL
 * written literally at each call.
 */
package com.pelbelia.im.http;

public class ImHttpConsts  {

    /**
     * getImUserInfo sends to /api/user/getImUsers and uses this path only as its second argument.
     */
    public static final String GET_IM_USER_INFO="/api/home/getinfo";//获取会话信息

    public static final String IM_SET_CONFIG="/api/im/setImconfig";//设置需求
    public static final String GET_IM_CONFIG="/api/im/getImconfig";//获取需求

    public static final String GET_IM_TIME="/api/chat/gettime";
    public static final String CHAT_IM_TIME_PAY="/api/chat/pay";
    public static final String TALK_TO_USER="/api/im/talktouser";
    public static final String GET_IM_TALK_LIST="/api/im/gettalklist";

    /**
     * Each of these is paired with a literal /api URL in ImHttpUtil rather than used as a URL
     * itself.
     */
    public static final String GET_GIFT_LIST="getGift";//获取礼物列表
    public static final String GET_RED_RECIVE="getRedRecive";//领取红包
    public static final String GET_RED_DETIAL="getRedDetial";//获取红包详情
    public static final String GET_SEND_REDPACKET="sendRedpacket";//发红包
    public static final String GET_DIAMONDEMAL="getDiamondmeal";//充值套餐获取
    public static final String GET_PUB_INVITATION="pubinvitation";//发布邀约
    public static final String GET_JOIN_INVITATION="joininvitation";//加入邀约
    public static final String GET_INVITATION_DETIAL="invitationDetial";//邀约详情
    public static final String GET_INVITATION_APPROVAL="approval";//同意拒绝邀约
    public static final String GET_GIFT_GIVE="giveGift";//发送礼物
}
