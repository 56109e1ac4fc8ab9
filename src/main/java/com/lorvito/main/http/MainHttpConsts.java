/*
 * Collects the fixed request strings that the main module's HTTP code uses: server endpoint paths,
 * numeric agreement ids and two WeChat app settings. Each value is a compile-time constant, so
 * code that reads it gets the string copied in at compile time. There is no logic here, only names
 * bound to values.
 */
package com.lorvito.main.http;

public class MainHttpConsts {

    /**
     * Unlike the endpoint paths that follow, this value has no leading slash and no /api prefix,
     * so it cannot be appended as a path the way they are.
     */
    public static final String GETTYPE = "gettype";
    /**
     * Each endpoint path from here on is relative: it starts with /api and has no scheme or host.
     * The second path segment groups it by resource, such as user, task, party, video, photo,
     * usernews, invite, notice, token or agreement.
     */
    public static final String LOGIN = "/api/user/mobilelogin";
    public static final String SEND_PHONE_CODE = "/api/sms/send";
    public static final String LOGIN_THRID = "/api/user/thridlogin";
    public static final String USER_TOCHECK = "/api/user/tocheck";
    public static final String GET_CONFIG = "/api/index/getConfig";
    public static final String UPDATE_INFO = "/api/user/doupdateinfo";
    public static final String UPDATE_INFO_SINGLE = "/api/user/updateinfo";
    public static final String HOME_USER_INFO = "/api/home/getinfo";
    public static final String PARTY_LIST = "/api/party/partylist";
    public static final String USER_SEARCH = "/api/index/searhUser";
    public static final String TAST_LIST = "/api/task/interestTaskList";
    public static final String USERGIVEGIFT = "/api/gift/usergiveGift";
    public static final String USERRECIVEGIFT = "/api/gift/userreciveGift";
    public static final String ATTENTION_MY = "/api/user/favoritemy";
    public static final String JOIN_TASK = "/api/task/jointask";                            // 参与任务接口
    public static final String GET_MY_PARENT = "/api/invite/getMyParent";
    public static final String SET_MY_PARENT = "/api/invite/setMyParent";
    public static final String USER_UINFO = "/api/user/uinfo";
    public static final String MY_ATTENTION = "/api/user/myfavorite";
    public static final String RELEASE_TASK = "/api/task/pubtask";
    public static final String PARTY_DETAIL = "/api/party/detial";
    public static final String TASK_DETAILS = "/api/task/detial";                           // 任务详情接口
    public static final String MY_JOIN_PARTY = "/api/party/myjoinparty";
    public static final String APPROVAL = "/api/party/approval";
    public static final String PHOTO_LIST = "/api/photo/getlist";
    /**
     * REFRESH_TOKEN and CHECK_TOKEN both sit under /api/token, separate from the user login and
     * logout paths under /api/user.
     */
    public static final String REFRESH_TOKEN = "/api/token/refresh";
    public static final String MY_TASK_LIST = "/api/task/tasklist";
    public static final String OFFLINE_PARTY_LIST = "/api/party/getpartyList";
    public static final String PUBLISH_VIDEO = "/api/video/pubvideo";
    public static final String SIGN_OUT = "/api/user/logout";
    public static final String GET_ALL_LABEL = "/api/tags/getAll";
    public static final String HANDLE_TASK_APPLY = "/api/task/approval";                    // 接受或者拒绝任务请求
    public static final String HOME_VIDEO_LIST = "/api/home/getvideo";
    public static final String MY_JOIN_TASKS = "/api/task/myjointasks";                     // 获取我参与的任务列表
    public static final String MY_INVITATION_LIST = "/api/invitation/getlist";
    public static final String HOME_NEWS_LIST = "/api/home/getnews";
    public static final String RELEASE_ALBUM = "/api/photo/pubphoto";
    public static final String VIDEO_LIST = "/api/video/getlist";
    public static final String JOIN_PARTY = "/api/party/joinparty";
    /**
     * Opening VIP and recharging each have a second path with a success suffix (OPEN_VIP_SUCCESS,
     * RECHARGE_SUCCESS), so a purchase involves two separate requests to the server.
     */
    public static final String OPEN_VIP = "/api/user/openvip";  //开通vip
    public static final String DELETE_VIDEO = "/api/video/delete";
    public static final String DELETE_PHOTO = "/api/photo/delete";
    public static final String DYNAMIC_DETAIL = "/api/usernews/getdetial";
    public static final String DYNAMIC_ZAN = "/api/usernews/heart";
    public static final String DYNAMIC_COMMENT = "/api/usernews/getcomment";
    public static final String DYNAMIC_LIST = "/api/usernews/getnewList";
    public static final String TASK_TEMPLATE_LIST = "/api/task/gettasklist";
    public static final String GET_USER_BY_CODE = "/api/invite/getUserByCode";
    public static final String MY_DYNAMIC = "/api/usernews/getnews";
    public static final String RELEASE_PHOTO = "/api/usernews/pubnews";
    public static final String COMMENT = "/api/usernews/comment";
    public static final String INVITATION_FRIEND_INTI = "/api/invite/getmyreword";
    public static final String WITHDRAWAL = "/api/user/withdraw";
    public static final String DELETE_DYNAMIC = "/api/usernews/delete";
    public static final String INVITE_REGISTER_SUCCESS_LIST = "/api/invite/getMyChildren";
    public static final String TASK_COUNT = "/api/task/getdaytaskcount";
    public static final String RECHARGE_DIAMOND = "/api/user/recharge";
    public static final String RECHARGE_SUCCESS = "/api/user/rechargesuccess";
    public static final String OPEN_VIP_SUCCESS = "/api/user/onopenvipsuccess";
    public static final String WITHDRAWAL_RECORD = "/api/user/withdrawlog";
    public static final String BIND_ZFB_ACCOUNT = "/api/user/alibind";
    public static final String GET_BIND_LIST = "/api/user/getalibind";
    public static final String RECHARGE_RECORD = "/api/user/getrechargelog";
    public static final String CHECK_TOKEN = "/api/token/check";
    /**
     * GET_AGREEMENT carries no query string, so the caller adds the agreement id. The two
     * constants that follow already include one, ready to use as they are.
     */
    public static final String GET_AGREEMENT = "/api/agreement/getAgreement";
    /**
     * The id 3 in this query string equals AGREEMENT_PRIVACY below, so this path and GET_AGREEMENT
     * with that id produce the same request.
     */
    public static final String getAgreement = "/api/agreement/getAgreement?id=3";   // 隐私协议
    public static final String getAgreement6 = "/api/agreement/getAgreement?id=6";  // 分销协议
    /**
     * The agreement ids are plain ints from 1 to 5, each distinct. Nothing in this class joins
     * them to a path, so changing a value changes only the code that reads it.
     */
    public static final int AGREEMENT_REGIST = 1;                                           // 注册协议
    public static final int AGREEMENT_VIP    = 2;                                           // vip充值协议
    public static final int AGREEMENT_PRIVACY = 3;                                           // 隐私协议
    public static final int AGREEMENT_MENBER = 4;                                           // 入会协议
    public static final int AGREEMENT_FENXIAO = 5;                                           // 分销协议
    /**
     * The notice endpoints cover listing, unread counting and three reset-read variants: all at
     * once, by type and single. NOTICE_TYPE_LIST, further down, is also under /api/notice.
     */
    public static final String NOTICE_LIST = "/api/notice/getList";
    public static final String GET_UNREAD_COUNT = "/api/notice/getunreadCount";
    public static final String RESET_TREADALL = "/api/notice/resetreadall";
    public static final String URL_RESETREAD_BY_TYPE = "/api/notice/resetreadbytype";
    public static final String URL_RESETREAD = "/api/notice/resetread";
    public static final String getmypaylog = "/api/user/getmypaylog";
    public static final String ACCUSATION_REPORT = "/api/accusation/submit";
    public static final String GET_VIPPOWER = "/api/config/getvippower";
    public static final String GET_VIPLEVEL = "/api/config/getviplevel";
    /**
     * This path sits under /api/pay, separate from the user recharge and VIP paths.
     */
    public static final String GENERATE_ALI_PAYMENT_PARAMS =  "/api/pay/submit";
    public static final String NOTICE_TYPE_LIST = "/api/notice/getTpyeList";
    /**
     * These two values are not request paths; they are read where the WeChat SDK is set up.
     */
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WE_CHAT_APP_Secret = "YOUR_WECHAT_APP_SECRET";

}
