/*
 * Static wrappers that each build one request on the shared HttpClient singleton, attach form
 * parameters and hand the caller's HttpCallback to execute, so results come back only through that
 * callback. Every request passes a URL plus a second string from ImHttpConsts, and cancel hands a
 * string of that kind back to the same client. The calls cover gifts, red packets, invitations,
 * recharge packages, user info, chat config, the talk list and paid chat. The methods keep no
 * state and can be called in any order.
 */
package com.pelbelia.im.http;

import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.http.HttpClient;
import com.iubgdfy.common.utils.L;

public class ImHttpUtil {

    /**
     * Forwards the string to the singleton client; to target a request, pass the ImHttpConsts
     * value it used as its second argument, e.g. ImHttpConsts.GET_GIFT_GIVE for sentGift.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取礼物列表
     */
    public static void getGiftList( HttpCallback callback){
        HttpClient.getInstance()
                .get("/api/gift/getGift",ImHttpConsts.GET_GIFT_LIST)
                .execute(callback);
    }

    //发送礼物
    public static void sentGift(String touserid, String giftid, HttpCallback callback) {
        HttpClient.getInstance()
                .post("/api/gift/giveGift",ImHttpConsts.GET_GIFT_GIVE)
                .params("userid", touserid)
                .params("giftid", giftid)
                .params("count", 1)
                .execute(callback);
    }

    //发送红包
    public static void sentRedPack(String touserid,int total,String title, HttpCallback callback) {
        HttpClient.getInstance()
                .post("/api/redpacket/create",ImHttpConsts.GET_SEND_REDPACKET)
                .params("touserid", touserid)
                .params("title", title)
                .params("total", total)
                .execute(callback);
    }

    //获取红包详情
    public static void getRedDetial(String packetid, HttpCallback callback) {
        HttpClient.getInstance()
                .post("/api/redpacket/detial",ImHttpConsts.GET_RED_DETIAL)
                .params("packetid", packetid)
                .execute(callback);
    }

    //抢红包
    public static void getRedRecive(String packetid, HttpCallback callback) {
        HttpClient.getInstance()
                .post("/api/redpacket/recive",ImHttpConsts.GET_RED_RECIVE)
                .params("packetid", packetid)
                .execute(callback);
    }

    //发布邀约
    public static void pubinvitation(String touser,String title,long starttime,String addr,String reward,String content,HttpCallback callback){
        L.e("发布邀约 touser:"+touser+"title:"+title+"starttime:"+starttime+"reward:"+reward+"addr:"+addr+"content:"+content);
        HttpClient.getInstance()
                .post("/api/invitation/pubinvitation",ImHttpConsts.GET_PUB_INVITATION)
                .params("touser", touser)
                .params("title", title)
                .params("starttime", starttime)
                .params("reward", reward)
                .params("addr", addr)
                .params("content", content)
                .execute(callback);
    }

    //加入邀约
    public static void joininvitation(String invitationid,String status, HttpCallback callback) {
        HttpClient.getInstance()
                .post("/api/invitation/joininvitation",ImHttpConsts.GET_JOIN_INVITATION)
                .params("invititaionid", invitationid)
                .params("status", status)
                .execute(callback);
    }

    //获取邀约详情
    public static void getInvitationDetial(String id, HttpCallback callback) {
        HttpClient.getInstance()
                .get("/api/invitation/detial",ImHttpConsts.GET_INVITATION_DETIAL)
                .params("id", id)
                .execute(callback);
    }
    //同意拒绝邀约
    public static void approvalInvitation(String id,String status,  HttpCallback callback) {
        HttpClient.getInstance()
                .get("/api/invitation/approval",ImHttpConsts.GET_INVITATION_APPROVAL)
                .params("id", id)
                .params("status",status)
                .execute(callback);
    }

    /**
     * 获取套餐
     */
    public static void getDiamondmeal( HttpCallback callback){
        HttpClient.getInstance()
                .get("/api/gift/getDiamondmeal",ImHttpConsts.GET_DIAMONDEMAL)
                .execute(callback);
    }


    /**
     * 获取im user信息
     */
    public static void getImUserInfo(String userids, HttpCallback callback) {
        HttpClient.getInstance()
                .get("/api/user/getImUsers", ImHttpConsts.GET_IM_USER_INFO)
                .params("userids", userids)
                .execute(callback);
    }

    /**
     * 设置会话参数
     */
    public static void setImConfig(String itemid, int type, HttpCallback callback) {
        HttpClient.getInstance()
                .get(ImHttpConsts.IM_SET_CONFIG, ImHttpConsts.IM_SET_CONFIG)
                .params("itemid", itemid)
                .params("type", type)
                .execute(callback);
    }


    /**
     * 获取会话配置，type 固定为 0
     */
    public static void getImConfig( HttpCallback callback) {
        HttpClient.getInstance()
                .get(ImHttpConsts.GET_IM_CONFIG, ImHttpConsts.GET_IM_CONFIG)
                .params("type", 0)
                .execute(callback);
    }

    /**
     * 获取会话列表
     */
    public static void getTalkList( HttpCallback callback) {
        HttpClient.getInstance()
                .get(ImHttpConsts.GET_IM_TALK_LIST, ImHttpConsts.GET_IM_TALK_LIST)
                .execute(callback);
    }

    /**
     * 向指定用户发起付费聊天
     */
    public static void chatPayCard(String userid, HttpCallback callback) {
        HttpClient.getInstance()
                .post(ImHttpConsts.TALK_TO_USER, ImHttpConsts.TALK_TO_USER)
                .params("userid", userid)
                .execute(callback);
    }


}
