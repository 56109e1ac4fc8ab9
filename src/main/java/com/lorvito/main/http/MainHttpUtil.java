/*
 * Gives the app one static method per server endpoint, so callers never build requests themselves.
 * Each method takes the shared HttpClient instance, opens a GET or a POST with two strings that
 * equal the path in all but one call, attaches the caller's values as named parameters, and hands
 * the request to execute with an HttpCallback. Apart from the logout call, which supplies its own
 * callback, no method reads the response; results reach the caller only through the callback it
 * passed. Three methods read location or the token from CommonAppConfig at the moment of the call,
 * so those values must be stored there first.
 */
package com.lorvito.main.http;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.http.HttpClient;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.StringUtil;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields and every member is static, so any screen can call these methods without
 * creating or sharing an instance.
 */
public class MainHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        // Forwards the tag unchanged to the shared HttpClient; this class keeps no record of its
        // requests, so which ones match the tag is decided entirely there.
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 登录
     */
    public static void login(String phone, String code, HttpCallback callback) {
        // Uses GET, so the phone and code travel as the mobile and captcha query parameters; the
        // event string that sendCode posts is mobilelogin, the same name as this path.
        HttpClient.getInstance().get("/api/user/mobilelogin", "/api/user/mobilelogin")
                .params("mobile", phone)
                .params("captcha", code)
                .execute(callback);
    }

    /**
     * 获取验证码
     */
    public static void sendCode(String phone, HttpCallback callback) {
        // The event value is fixed, so this method can only ask for codes under the mobilelogin
        // event; any other purpose needs a different method or a new parameter.
        HttpClient.getInstance().post("/api/sms/send", "/api/sms/send")
                .params("mobile", phone)
                .params("event", "mobilelogin")
                .execute(callback);
    }

    /**
     * 获取协议
     */
    public static void getAgreement(int id, HttpCallback callback) {
        // The int id is sent as it is; zero or negative values are not checked here.
        HttpClient.getInstance().post("/api/agreement/getAgreement", "/api/agreement/getAgreement")
                .params("id", id)//协议id
                .execute(callback);
    }

    /**
     * 获取所有标签
     */
    public static void getAllLabel(HttpCallback callback) {
        // Posts with no parameters; the tag list reaches the caller only through the callback.
        HttpClient.getInstance().post("/api/tags/getAll", "/api/tags/getAll")
                .execute(callback);
    }

    /**
     * 第三方登录
     */
    public static void loginThrid(String openid,String type,HttpCallback callback) {
        // Sent as GET, so openid and type go out as query parameters; type is a free string and is
        // not checked here.
        HttpClient.getInstance().get("/api/user/thridlogin", "/api/user/thridlogin")
                .params("openid", openid)
                .params("type", type)
                .execute(callback);
    }



    /**
     * 活动发布
     */
    public static void pubparty(String title, String starttime, String addr,String membercount,String reward,String content, HttpCallback callback) {
        // All six fields are strings passed through unchanged, so starttime, membercount and
        // reward must already be in the form the server expects; nothing here parses or validates
        // them.
        HttpClient.getInstance().post("/api/party/pubparty", "/api/party/pubparty")
                .params("title", title)
                .params("starttime", starttime)
                .params("addr", addr)//活动地址
                .params("membercount", membercount)
                .params("reward", reward)
                .params("content", content)
                .execute(callback);
    }
    /**
     * 任务发布
     */
    public static void pubTask(String taskId, String title, String gender,String money,String count, HttpCallback callback) {
        // The template id goes out as task_id with an underscore, while getTaskDetails and
        // joinTask send taskid; keep each name exactly as it is when editing.
        HttpClient.getInstance().post("/api/task/pubtask", "/api/task/pubtask")
                .params("task_id", taskId)
                .params("title", title)
                .params("gender", gender)
                .params("money", money)
                .params("count", count)
                .execute(callback);
    }

    /**
     *  已加入的活动
     */
    public static void myJoinParty(int page, HttpCallback callback) {
        // Page size is fixed at 15, so callers choose only the page number.
        HttpClient.getInstance().get("/api/party/myjoinparty", "/api/party/myjoinparty")
                .params("page", page)
                .params("limit", 15)
                .execute(callback);
    }

    /**
     *  报名活动
     */
    public static void joinParty(String partyId, HttpCallback callback) {
        // Sends the id as partyid, whereas partyDetail sends its id under the plain name id.
        HttpClient.getInstance().get("/api/party/joinparty", "/api/party/joinparty")
                .params("partyid", partyId)
                .execute(callback);
    }
    /**
     *  活动申请处理
     */
    public static void approval(String id,String status, HttpCallback callback) {
        // Sends the caller's status string with the application id; the allowed status values are
        // not defined in this class.
        HttpClient.getInstance().get("/api/party/approval", "/api/party/approval")
                .params("status", status)
                .params("id", id)
                .execute(callback);
    }

    /**
     *  别人提交的任务
     */
    public static void myJoinTasks(int status, HttpCallback callback) {
        // Sends only the int status, with no page or limit, so each call asks for one unpaged list
        // for that status; myTaskList follows the same pattern.
        HttpClient.getInstance().get("/api/task/myjointasks", "/api/task/myjointasks")
                .params("status", status)
                .execute(callback);
    }
    /**
     * 任务列表
     */
    public static void myTaskList(int status, HttpCallback callback) {
        HttpClient.getInstance().get("/api/task/tasklist", "/api/task/tasklist")
                .params("status", status)
                .execute(callback);
    }

    /**
     *  任务申请处理
     */
    public static void handleTaskApply(int memberId, int state, HttpCallback callback) {
        // Uses the names memberid and state, unlike approval for parties, which sends id and
        // status.
        HttpClient.getInstance().get("/api/task/approval", "/api/task/approval")
                .params("memberid", memberId)
                .params("state", state)
                .execute(callback);
    }

    /**
     *  活动详情
     */
    public static void partyDetail( String key, HttpCallback callback) {
        // The key argument goes out under the parameter name id.
        HttpClient.getInstance().get("/api/party/detial", "/api/party/detial")
                .params("id", key)
                .execute(callback);
    }

    /**
     * 活动发布列表
     */
    public static void partyList(int page, HttpCallback callback) {
        // Uses the same fixed page size of 15 as myJoinParty and getOfflinePartList.
        HttpClient.getInstance().get("/api/party/partylist", "/api/party/partylist")
                .params("page", page)
                .params("limit", 15)
                .execute(callback);
    }
    /**
     * 视屏接口
     */
    public static void videoList(int page, int limit, HttpCallback callback) {
        // Unlike most list methods here, the caller chooses the page size.
        HttpClient.getInstance().get("/api/video/getlist", "/api/video/getlist")
                .params("page", page)
                .params("limit", limit)
                .execute(callback);
    }


    /**
     * 修改个人信息
     * @param nickname  用户名称
     * @param avatar  头像
     * @param area  地区
     * @param professional  职业
     * @param income  收入
     * @param height  身高
     * @param weight  体重
     * @param birthday  生日
     * @param callback
     */
    public static void updateUserInfo(String nickname, String avatar, String area,
                                      String professional, String income,
                                      String height, String weight, String birthday, HttpCallback callback){
        // Every argument is attached whatever its value, so this overload submits all eight fields
        // in one request; to change only some fields, use the map overload or the field/val
        // overload.
        HttpClient.getInstance().post("/api/user/doupdateinfo", "/api/user/doupdateinfo")
                .params("nickname", nickname)
                .params("avatar", avatar)
                .params("area", area)
                .params("professional",professional)
                .params("income",income)
                .params("height",height)
                .params("weight",weight)
                .params("birthday",birthday)
                .execute(callback);
    }
    /**
     * Posts only tags to the same path as the full overload, so a tag change sends none of the
     * other fields.
     */
    public static void updateUserInfo(String tags, HttpCallback callback){
        HttpClient.getInstance().post("/api/user/doupdateinfo", "/api/user/doupdateinfo")
                .params("tags", tags)
                .execute(callback);
    }

    /**
     * Takes any set of fields as a map, so callers can post just the fields they changed to the
     * same doupdateinfo path as the first two overloads.
     */
    public static void updateUserInfo(HashMap<String,String> params, HttpCallback callback){
        // Logs the whole map before sending; a null map throws NullPointerException here, before
        // any request is built.
        L.e("修改个人资料参数: "+params.toString());
        // The map is handed to params together with a true flag, whose meaning lies in the request
        // library.
        HttpClient.getInstance().post("/api/user/doupdateinfo", "/api/user/doupdateinfo")
                .params(params,true)
                .execute(callback);
    }



    /**
     * Unlike the other three overloads, this one uses GET on a different path, updateinfo, and
     * sends a single field name with its value.
     */
    public static void updateUserInfo(String field, String val, HttpCallback callback){
        HttpClient.getInstance().get("/api/user/updateinfo", "/api/user/updateinfo")
                .params("field", field)
                .params("val", val)
                .execute(callback);
    }

    //判断用户登录是否有效
    public static void userTocheck(HttpCallback callback){
        // Posts with no parameters; whether the login is still valid is learned only through the
        // callback.
        HttpClient.getInstance().post("/api/user/tocheck", "/api/user/tocheck")
                .execute(callback);
    }

    /**
     * 查询我的资料
     */
    public static void getUserInfo(HttpCallback callback) {
        HttpClient.getInstance().post("/api/user/uinfo", "/api/user/uinfo")
                .execute(callback);
    }


    /**
     * 查询未读消息数
     * @param callback
     */
    public static void getunreadCount(HttpCallback callback) {
        HttpClient.getInstance().post("/api/notice/getunreadCount", "/api/notice/getunreadCount")
                .execute(callback);
    }


    /**
     * 搜索用户
     * @param key 搜索关键字
     * @param page 当前页数
     */
    public static void searhUser(String key,int  page,HttpCallback callback){
        // Page size is fixed at 10 here, smaller than the 15 used by most other list calls.
        HttpClient.getInstance().get("/api/index/searhUser", "/api/index/searhUser")
                .params("key", key)
                .params("limit", 10)
                .params("page",page)
                .execute(callback);

    }

    /*获取用户信息
    * @params  uid  uid
    */
    public static void getHomeUserInfo(String uid, HttpCallback callback){
        // Posts the uid; getUserVideoList, getUserPhotoList and getUserNewsList use the same home
        // path prefix and also key on uid.
        HttpClient.getInstance().post("/api/home/getinfo", "/api/home/getinfo")
                .params("uid",uid)
                .execute(callback);

    }

    //发布动态
    public static void releasePhoto(String images,String content,HttpCallback callback){
        // Address, longitude and latitude are read from CommonAppConfig at call time rather than
        // passed in, so the location must be stored there before publishing, or whatever is stored
        // is sent as it is.
        HttpClient.getInstance().post("/api/usernews/pubnews", "/api/usernews/pubnews")
                .params("images",images)
                .params("content",content)
                .params("addr", CommonAppConfig.getInstance().getCity())//地址
                .params("lng",CommonAppConfig.getInstance().getLng())//经度
                .params("lat",CommonAppConfig.getInstance().getLat())//纬度
                .execute(callback);
    }

    //发布相册
    public static void releaseAlbum(String urls,String desc,HttpCallback callback){
        // Unlike releasePhoto and publishVideo, this sends no location values.
        HttpClient.getInstance().post("/api/photo/pubphoto", "/api/photo/pubphoto")
                .params("urls",urls)
                .params("desc",desc)
                .execute(callback);
    }
    //获取个人视频
    public static void getUserVideoList(String uid, int page, HttpCallback callback) {
        // Page size is fixed at 15, the same as the photo and news lists for a user.
        HttpClient.getInstance().post("/api/home/getvideo", "/api/home/getvideo")
                .params("limit", 15)
                .params("uid", uid)
                .params("page", page)
                .execute(callback);
    }

    //获取用户举报类型
    public static void getUserAccusationType(HttpCallback callback){
        // Here the second string is gettype rather than the full path, the only call in this class
        // where the two differ.
        HttpClient.getInstance().post("/api/accusation/gettype", "gettype")
                .execute(callback);
    }

    //获取用户相册
    public static void getUserPhotoList(String uid, int page,HttpCallback callback){
        HttpClient.getInstance().post("/api/home/getphoto", "/api/home/getphoto")
                .params("limit", 15)
                .params("uid",uid)
                .params("page",page)
                .execute(callback);
    }

    //获取用户动态
    public static void getUserNewsList(String uid,int page,HttpCallback callback){
        HttpClient.getInstance().post("/api/home/getnews", "/api/home/getnews")
                .params("limit", 15)
                .params("uid",uid)
                .params("page",page)
                .execute(callback);
    }

    /**
     * 获取线下活动列表
     */
    public static void getOfflinePartList(int page, HttpCallback callback) {
        // Sends a fixed limit of 15 along with the page.
        HttpClient.getInstance().get("/api/party/getpartyList", "/api/party/getpartyList")
                .params("limit", 15)
                .params("page", page)
                .execute(callback);
    }

    //获取消息列表
    public static void getNoticeList(HttpCallback callback){
        // Sends no parameters, so the notice list is not paged from this side.
        HttpClient.getInstance().get("/api/notice/getList", "/api/notice/getList")
                .execute(callback);
    }

    //一键忽略未读
    public static void resetreadall( HttpCallback callback){
        HttpClient.getInstance().get("/api/notice/resetreadall", "/api/notice/resetreadall")
                .execute(callback);
    }

    //根据类型已读
    public static void resetreadbytype(String type, HttpCallback callback){
        // Marks notices read by type; resetreadall takes no filter, and resetread targets a single
        // noticeid.
        HttpClient.getInstance().get("/api/notice/resetreadbytype", "/api/notice/resetreadbytype")
                .params("type",type)
                .execute(callback);
    }
    //消息已读
    public static void resetread(String noticeId, HttpCallback callback){
        HttpClient.getInstance().get("/api/notice/resetread", "/api/notice/resetread")
                .params("noticeid",noticeId)
                .execute(callback);
    }

    //根据消息类型获取消息列表
    public static void getNoticeType(int page,String type,HttpCallback callback){
        // Page size is fixed at 10; type is sent with page and limit.
        HttpClient.getInstance().get("/api/notice/getTpyeList", "/api/notice/getTpyeList")
                .params("page",page)
                .params("limit",10)
                .params("type",type)
                .execute(callback);
    }

    //获取我的动态
    public static void getMyDynamic(HttpCallback  callback){
        // Sends no uid or page, unlike getUserNewsList, which pages another user's posts.
        HttpClient.getInstance().get("/api/usernews/getnews", "/api/usernews/getnews")
                .execute(callback);
    }

    /**
     * 获取动态评论列表
     * @param newsId  动态Id
     * @param page 当前页数
     * @param callback
     */
    public static void getDynamicCommentList(String newsId, int page, HttpCallback callback){
        // Requests 100 comments per page, far more than any other list here except the transaction
        // list.
        HttpClient.getInstance().get("/api/usernews/getcomment", "/api/usernews/getcomment")
                .params("newsid",newsId)
                .params("page",page)
                .params("limit",100)
                .execute(callback);
    }

    /**
     * 获取动态详情
     * @param newsId  动态id
     * @param callback
     */
    public static void getDynamicDetails(String newsId,HttpCallback callback){
        HttpClient.getInstance().get("/api/usernews/getdetial","/api/usernews/getdetial")
                .params("newsid",newsId)
                .execute(callback);
    }

    //动态点赞
    public static void onDynamicZan(String itemId,HttpCallback callback){
        HttpClient.getInstance().get("/api/usernews/heart", "/api/usernews/heart")
                .params("itemid",itemId)
                .execute(callback);
    }

    /**
     * 获取最新动态列表
     * @param page 动态页数
     */
    public static void getDynamic(int page,HttpCallback callback){
        // Sends only page and no limit, so the page size is left to the server.
        HttpClient.getInstance().get("/api/usernews/getnewList", "/api/usernews/getnewList")
                .params("page",page)
                .execute(callback);
    }

    /*
    * 获取我的关注
    * @params page 当前页数
    * @params limit 每页条数
    * */
    public static void getMyAttention(int page, int limit, HttpCallback callback) {
        // The caller supplies both page and limit; getAttentionMy takes the same pair.
        HttpClient.getInstance().get("/api/user/myfavorite", "/api/user/myfavorite")
                .params("page", page)
                .params("limit", limit)
                .execute(callback);
    }

    /**
     * @param page
     * @param limit
     * @param userId   用户id
     * @param callback
     */
    public static void usergiveGift(int page, int limit, String userId, HttpCallback callback) {
        // Sends page, limit and the target user's id under userid.
        HttpClient.getInstance().get("/api/gift/usergiveGift", "/api/gift/usergiveGift")
                .params("page", page)
                .params("limit", limit)
                .params("userid", userId)
                .execute(callback);
    }

    /**
     * Mirrors usergiveGift with the same three parameters and differs only in its path.
     */
    public static void userreciveGift(int page, int limit, String userId, HttpCallback callback) {
        HttpClient.getInstance().get("/api/gift/userreciveGift", "/api/gift/userreciveGift")
                .params("page", page)
                .params("limit", limit)
                .params("userid", userId)
                .execute(callback);
    }

    /*
    * 获取别人关注我的列表
    * @params page 当前页数
    * @params limit 每页条数
      */
    public static void getAttentionMy(int page, int limit, HttpCallback callback) {
        HttpClient.getInstance().get("/api/user/favoritemy", "/api/user/favoritemy")
                .params("page", page)
                .params("limit", limit)
                .execute(callback);
    }

    //登出登录
    public static void userSignLoginOut(){
        // Builds its own callback instead of taking one, so callers cannot learn the outcome; the
        // request is started and the method returns at once.
        HttpClient.getInstance().get("/api/user/logout", "/api/user/logout")
                .execute(new HttpCallback() {
                    // Only onSuccess is overridden; every other outcome falls to whatever
                    // HttpCallback does by default.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only the server message is logged; code and info are ignored.
                        L.e("退出登录：" + msg);
                    }
                });
    }


    //获取任务模板列表
    public static void getTaskTemplateList(HttpCallback callback) {
        HttpClient.getInstance().get("/api/task/gettasklist", "/api/task/gettasklist")
                .execute(callback);
    }

    //获取任务详情
    public static void getTaskDetails(String taskId, HttpCallback callback) {
        HttpClient.getInstance().get("/api/task/detial", "/api/task/detial")
                .params("taskid", taskId)
                .execute(callback);
    }

    //获取系统配置信息
    public static void getSystemConfig(HttpCallback callback){
        HttpClient.getInstance().get("/api/index/getConfig", "/api/index/getConfig")
                .execute(callback);
    }

    /**
     * 任务列表
     * @param page 页数
     * @param callback
     */
    public static void tastList(int page,HttpCallback callback){
        // Page size is fixed at 10 for this task list.
        HttpClient.getInstance().get("/api/task/interestTaskList", "/api/task/interestTaskList")
                .params("limit",10)
                .params("page",page)
                .execute(callback);

    }

    /**
     * 上传举报信息
     * @param userId  被举报人id
     * @param itemId  被举报动态id
     * @param type  举报类别
     * @param typeId  需要举报理由的id
     * @param content  举报补充信息
     * @param images  举报图片
     * @param callback
     */
     public static void reportAccusation(String userId, String itemId,String type,String typeId, String content,String images,HttpCallback callback){
        // All six values are attached whatever their content; typeId goes out as typeid, and
        // images is a single string.
        HttpClient.getInstance().post("/api/accusation/submit", "/api/accusation/submit")
                .params("userid",userId)
                .params("itemid",itemId)
                .params("type",type)
                .params("content",content)
                .params("typeid",typeId)
                .params("images",images)
                .execute(callback);
     }

    /**
     * 创建评论接口
     * @param newsId  动态Id
     * @param content  评论内容
     * @param avatars  被评论人的id
     * @param commentId  评论id
     * @param isReplay  是否是回复
     * @param callback
     */
    public static void comment(String newsId,String content,String avatars,String commentId,String isReplay,HttpCallback callback){
        // Builds a map so that optional keys can be left out, which the chained params calls used
        // elsewhere cannot do.
        Map<String,String> params = new HashMap<>();
        params.put("newsid",newsId);
        params.put("content",content);
        // avatars is added only when StringUtil.isEmpty says it is not empty, so a comment with
        // empty avatars sends no avatars key at all.
        if (!StringUtil.isEmpty(avatars)) {
            params.put("avatars", avatars);
        }
        // Same rule for comment_id. Example: newsId "7", content "hi", avatars "", commentId ""
        // and isReplay "0" give a map holding only newsid, content and is_replay; with commentId
        // "12" it also carries comment_id.
        if (!StringUtil.isEmpty(commentId)) {
            params.put("comment_id",commentId);
        }
        // is_replay is always put, even when null, since HashMap accepts null values.
        params.put("is_replay", isReplay);
        // Sent as GET, so the comment text travels as a query parameter along with the other keys.
        HttpClient.getInstance().get("/api/usernews/comment", "/api/usernews/comment")
                .params(params)
                .execute(callback);
    }

    //获取会员特权
    public static void getVipBenefits(HttpCallback callback){
        HttpClient.getInstance().get("/api/config/getvippower", "/api/config/getvippower")
                .execute(callback);
    }
    //获取会员套餐列表
    public static void getVipSetMeal(HttpCallback callback){
        HttpClient.getInstance().get("/api/config/getviplevel", "/api/config/getviplevel")
                .execute(callback);
    }

    /**
     * vipId goes out under the name level and payType under paytype.
     */
    public static void openVip(String vipId,String payType, HttpCallback callback) {
        HttpClient.getInstance().get("/api/user/openvip", "/api/user/openvip")
                .params("level", vipId)
                .params("paytype", payType)
                .execute(callback);
    }

    /**
     * 发布视屏
     * @param urls  视屏地址
     * @param desc  视屏描述
     * @param faceImage  视屏封面
     * @param callback
     */
    public static void publishVideo(String urls,String desc,String faceImage,HttpCallback callback){
        // Like releasePhoto, this reads city, lng and lat from CommonAppConfig when called;
        // faceImage goes out as faceimage.
        HttpClient.getInstance().post("/api/video/pubvideo", "/api/video/pubvideo")
                .params("urls", urls)
                .params("desc", desc)
                .params("faceimage",faceImage)
                .params("addr",CommonAppConfig.getInstance().getCity())
                .params("lng",CommonAppConfig.getInstance().getLng())
                .params("lat",CommonAppConfig.getInstance().getLat())
                .execute(callback);
    }

    /**
     * 删除我的视屏
     * @param id 视屏id
     */
    public static void deleteVideo(String id,HttpCallback callback){
        // The id is a String here, while deletePhoto and deleteDynamic take an int id.
        HttpClient.getInstance().get("/api/video/delete", "/api/video/delete")
                .params("id",id)
                .execute(callback);

    }

    /**
     * 提交任务接口
     * @param taskId  任务id
     * @param image  图片地址
     * @param videoUrl  视频地址
     * @param callback
     */
    public static void joinTask(String taskId,String image,String videoUrl,HttpCallback callback){
        // All three values are attached, so image and videoUrl are sent even when one of them is
        // empty.
        HttpClient.getInstance().get("/api/task/jointask", "/api/task/jointask")
                .params("taskid",taskId)
                .params("image",image)
                .params("videourl",videoUrl)
                .execute(callback);

    }

    //获取相册
    public static void getPhotoList(int page, int limit, HttpCallback callback) {
        // The caller chooses both page and page size.
        HttpClient.getInstance().get("/api/photo/getlist", "/api/photo/getlist")
                .params("page", page)
                .params("limit", limit)
                .execute(callback);
    }

    /*
    * 删除我的相册
    * @params id 相册id
    * */
    public static void deletePhoto(int id,HttpCallback callback){
        HttpClient.getInstance().get("/api/photo/delete", "/api/photo/delete")
                .params("id",id)
                .execute(callback);
    }

    /*
     * 删除我的动态
     * @params id 动态id
     * */
    public static void deleteDynamic(int id,HttpCallback callback) {
        HttpClient.getInstance().get("/api/usernews/delete", "/api/usernews/delete")
                .params("id",id)
                .execute(callback);
    }

    //获取邀请记录列表
    public static void getInvitationList(int page, HttpCallback callback) {
        // Sends only page and no limit.
        HttpClient.getInstance().get("/api/invitation/getlist", "/api/invitation/getlist")
                .params("page", page)
                .execute(callback);

    }

    //获取我的邀请码、奖励规则、奖励人数
    public static void getInvitationFriendInit(HttpCallback callback) {
        HttpClient.getInstance().get("/api/invite/getmyreword", "/api/invite/getmyreword")
                .execute(callback);
    }

    //填写普通用户的邀请码
    public static void setMyParent(String userId, HttpCallback  callback) {
        // The value goes out as userid; getUserByCode is the method that sends a code.
        HttpClient.getInstance().get("/api/invite/setMyParent", "/api/invite/setMyParent")
                .params("userid", userId)
                .execute(callback);
    }

    //获取我自己的邀请人信息
    public static void getMyParent(HttpCallback callback) {
        HttpClient.getInstance().get("/api/invite/getMyParent", "/api/invite/getMyParent")
                .execute(callback);

    }

    //填写邀请码时 通过邀请码查选信息
    public static void getUserByCode(String code, HttpCallback callback) {
        HttpClient.getInstance().get("/api/invite/getUserByCode", "/api/invite/getUserByCode")
                .params("code", code)
                .execute(callback);

    }

    //获取我邀请成功注册的用户列表
    public static void getInviteRegisterSuccessList(int page, HttpCallback callback) {
        // Page size is fixed at 15.
        HttpClient.getInstance().get("/api/invite/getMyChildren", "/api/invite/getMyChildren")
                .params("page", page)
                .params("limit", 15)
                .execute(callback);
    }
    /**
     * 充值钻石
     * @param diamondId  充值套餐id
     * @param payType  支付类型
     */
    public static void rechargeDiamond(int diamondId,String payType,HttpCallback callback){
        // The package id is an int sent as diamondId, the only camel-case parameter name in this
        // class, and payType goes out as paytype.
        HttpClient.getInstance().get("/api/user/recharge", "/api/user/recharge")
                .params("diamondId",diamondId)
                .params("paytype",payType)
                .execute(callback);
    }

    //获取充值记录
    public static void rechargeRecord(int page,HttpCallback callback){
        // Page size is fixed at 15.
        HttpClient.getInstance().get("/api/user/getrechargelog","/api/user/getrechargelog")
                .params("page",page)
                .params("limit",15)//固定一页
                .execute(callback);
    }

    /**
     * 获取交易列表
     * @param page
     * @param callback
     */
    public static void getTransactionList(int page,HttpCallback callback){
        // Requests 200 entries per page, the largest page size in this class.
        HttpClient.getInstance().get("/api/user/getmypaylog","/api/user/getmypaylog")
                .params("page",page)
                .params("limit",200)
                .execute(callback);
    }
    //获取支付宝的订单信息
    public static void getGenerateAliPaymentParams(HttpCallback callback){
        // The token is read from CommonAppConfig at call time and sent as a parameter named token,
        // so it must be stored before this call.
        HttpClient.getInstance().get("/api/pay/submit", "/api/pay/submit")
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(callback);
    }
    //绑定支付宝账户
    public static void bindZfbAccount(String account,String name,HttpCallback callback){
        // account and name are sent exactly as given, with no format check here.
        HttpClient.getInstance().get("/api/user/alibind","/api/user/alibind")
                .params("account",account)
                .params("name",name)
                .execute(callback);
    }
    //获取提现账号绑定列表
    public static void getBindList(HttpCallback callback){
        HttpClient.getInstance().get("/api/user/getalibind", "/api/user/getalibind")
                .execute(callback);
    }

    /**
     * money stays a string and is posted unchanged; bindId goes out as bindid, and nothing here
     * checks that the amount parses or is positive.
     */
    public static void withdrawal(String money,int bindId,HttpCallback callback){
        HttpClient.getInstance().post("/api/user/withdraw", "/api/user/withdraw")
                .params("money",money)
                .params("bindid",bindId)
                .execute(callback);
    }

    //获取提现记录
    public static void withdrawalRecord(int page,HttpCallback callback){
        // Page size is fixed at 15.
        HttpClient.getInstance().get("/api/user/withdrawlog","/api/user/withdrawlog")
                .params("page",page)
                .params("limit",15)
                .execute(callback);

    }

    //充值成功回调
    public static void rechargeSuccess(String orderId,HttpCallback callback){
        // Sends the order id as orderid; openVipSuccess sends the same parameter name to a
        // different path.
        HttpClient.getInstance().get("/api/user/rechargesuccess","/api/user/rechargesuccess")
                .params("orderid",orderId)
                .execute(callback);
    }
    //开通VIP成功回调
    public static void openVipSuccess(String orderId,HttpCallback callback){
        HttpClient.getInstance().get("/api/user/onopenvipsuccess","/api/user/onopenvipsuccess")
                .params("orderid",orderId)
                .execute(callback);
    }

    //获取每日任务次数
    public static void getTaskCount(HttpCallback callback){
        // Sends no parameters; the daily count comes back only through the callback.
        HttpClient.getInstance().get("/api/task/getdaytaskcount", "/api/task/getdaytaskcount")
                .execute(callback);
    }

}
