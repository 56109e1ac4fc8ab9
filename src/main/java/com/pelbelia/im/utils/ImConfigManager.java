/*
 * Caches a user's messaging settings fetched from the server and answers chat-permission questions
 * from that cache. getImConfig empties three lists and refills them from the server: pinned and
 * do-not-disturb entries come from one request, and for VIP levels 1 or 2 a second request
 * supplies the users already talked to plus the remaining message count. The lookup methods and
 * getChatPermission read these lists, which stay empty until the callbacks fill them. The toggle
 * methods and addTalkName change only the in-memory lists. IDs pass through Long.parseLong so that
 * "007" and "7" match.
 */
package com.pelbelia.im.utils;

import android.text.TextUtils;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.bean.ConfigBean;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.pelbelia.im.bean.IMConfigBean;
import com.pelbelia.im.bean.IMTalkBean;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImConfigManager {


    /**
     * Created lazily on first getInstance call; the second null check inside the synchronized
     * block stops two threads that both saw null from each creating an instance.
     */
    private static ImConfigManager sInstance;

    public static ImConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ImConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ImConfigManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Holds entries whose server type is "1"; isSetImTop and toggleImTop use this list.
     */
    private List<IMConfigBean> topList;
    /**
     * Holds entries whose server type is "2"; isSetImDisturb and toggleImDisturb use this list.
     */
    private List<IMConfigBean> disturbList;
    private List<IMTalkBean> imTalkBeans;//有过聊天的用户
    /**
     * Set from cantalk_count in the talk-list response and stays 0 until then. getChatPermission
     * treats any value <= 0 as used up.
     */
    public int mCantalkCount = 0; //可发送消息条数

    public void getImConfig(){
        if(topList == null){
            topList = new ArrayList<>();
        }
        if(disturbList == null){
            disturbList = new ArrayList<>();
        }
        if(imTalkBeans == null){
            imTalkBeans = new ArrayList<>();
        }
        // The lists are emptied before the requests are sent, so until the callbacks run, every
        // lookup returns false rather than reading entries from an earlier load.
        imTalkBeans.clear();
        topList.clear();
        disturbList.clear();
        L.e("消息配置-->start" );
        ImHttpUtil.getImConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.e("IM 消息配置：code"+code+"msg:"+msg );
                // A non-200 code or a null or empty info leaves the lists empty as cleared above.
                if (code != 200 || info == null || info.length <= 0) {
                    return;
                }
                for(int i=0;i<info.length;i++){
                    L.e("IM 消息配置："+info[i]);
                    try{
                        JSONObject obj = new JSONObject(info[i]);
                        // Each info element is a separate JSON object string. If item_id or type
                        // is missing, getString throws and the empty catch skips only that
                        // element.
                        IMConfigBean bean = new IMConfigBean(obj.getString("item_id"),obj.getString("type"));
                        if(bean.getType().equals("1")){
                            // contains relies on IMConfigBean equality, so a repeated entry in the
                            // response is added once.
                            if(!topList.contains(bean)){
                                topList.add(bean);
                            }
                        }else if(bean.getType().equals("2")){
                            if(!disturbList.contains(bean)){
                                disturbList.add(bean);
                            }
                        }
                    }catch (Exception e){}
                }
            }
        });

        //获取聊天记录
        UserBean userBean  = CommonAppConfig.getInstance().getUserBean();
        // Only levels 1 and 2 need the talk history, because they are the only levels for which
        // getChatPermission calls isBeforeTalk.
        if(userBean != null && (userBean.getViplevel() == 1 ||userBean.getViplevel() == 2 )){
            L.e("获取聊天记录-》start" );
            ImHttpUtil.getTalkList(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code != 200 || info == null || info.length <= 0) {
                        return;
                    }
                    L.e("聊天记录-》"+info[0]);
                    try{
                        if(imTalkBeans == null){
                            imTalkBeans = new ArrayList<>();
                        }
                        // The list is cleared again here, so entries that addTalkName added after
                        // the request started are replaced by the server list.
                        imTalkBeans.clear();
                        // Only info[0] is read. If cantalk_count is missing, an exception skips
                        // the rest, leaving the count unchanged and the list empty.
                        JSONObject obj = new JSONObject(info[0]);
                        mCantalkCount = obj.getInt("cantalk_count");
                        JSONArray array = obj.getJSONArray("list");
                        if(array != null && array.length() > 0){
                            for(int i=0; i< array.length(); i++){
                                JSONObject item = array.getJSONObject(i);
                                imTalkBeans.add(new IMTalkBean(item.getString("im_username")));
                            }
                        }
                    }catch (Exception e){}
                }
            });
        }



    }


    public boolean isSetImTop(String im_uid){
        if(topList == null){
            topList = new ArrayList<>();
        }
        try{
            // Converts the ID to its numeric form, for example "0012" becomes "12", to match the
            // stored item_id values. Non-numeric IDs stay as they are.
            im_uid = ""+Long.parseLong(im_uid);
        }catch (Exception e){}

        for(IMConfigBean bean:topList){
            if(bean.getItem_id().equals(im_uid)){
                return true;
            }
        }
        return false;
    }

    public boolean isSetImDisturb(String im_uid){
        if(disturbList == null){
            disturbList = new ArrayList<>();
        }
        try{
            im_uid = ""+Long.parseLong(im_uid);
        }catch (Exception e){}
        for(IMConfigBean bean:disturbList){
            L.e("bean.getItem_id():"+bean.getItem_id()+";uid:"+im_uid);
            if(bean.getItem_id().equals(im_uid)){
                return true;
            }
        }
        return false;
    }

    public void toggleImTop(String userid){
        // The ID is normalised the same way isSetImTop does, so "012" removes an entry stored as
        // "12". If no entry matches, a new IMConfigBean with this ID is added.
        userid = ImUserIdtoUsrId(userid);
        if(isSetImTop(userid)){
            for(int i=0;i<topList.size();i++){
                if(topList.get(i).getItem_id().equals(userid)){
                    topList.remove(i);
                }
            }
        }else {
            topList.add(new IMConfigBean(userid));
        }
    }

    public void toggleImDisturb(String userid){
        userid = ImUserIdtoUsrId(userid);
        if(isSetImDisturb(userid)){
            for(int i=0;i<disturbList.size();i++){
                if(disturbList.get(i).getItem_id().equals(userid)){
                    disturbList.remove(i);
                }
            }
        }else {
            disturbList.add(new IMConfigBean(userid));
        }
    }


    /**
     * Returns the decimal form of a numeric ID, so "00123" gives "123". Null or non-numeric input
     * makes parseLong throw NumberFormatException, and the input is returned unchanged.
     */
    public static String ImUserIdtoUsrId(String imuserid){

        try{
            return ""+Long.parseLong(imuserid);
        }catch (Exception e){
            return imuserid;
        }

    }





    public static final int NOT_LOGIN = 0; //没有登录
    public static final int UNCONDITIONAL = 1; //无限制
    public static final int INSPECTION_PAYMENT = 2; //付费弹窗/计数
    public static final int UPGRADE_VIP = 3; //升级vip/次数已经用完。
    public static final int OPEN_VIP = 4; //开通VIP
    public static final int EXAMINE_NONE = 5;//认证

    /**
     * 根据当前身份，根据不同的用户id进行处理.
     *
     * @param sessionType 会话类型
     * @param toImUserId  对方用户名,要和对方进行通讯
     * @return 返回值代表不同意义
     */
    public int getChatPermission(int sessionType, String toImUserId ) {
        // The checks run in a fixed order. No logged-in user gives NOT_LOGIN, and chk_status <= 0
        // gives EXAMINE_NONE. Both are checked before the session type, so they apply to every
        // kind of session.
        UserBean userBean =  CommonAppConfig.getInstance().getUserBean();
        if (userBean == null){
            return NOT_LOGIN;
        }
        int checkStatus = userBean.getChk_status();
        //自己未认证.不能与他人聊天.
        if (checkStatus <= 0) {
            return EXAMINE_NONE;
        }

        // Only sessionType 2 is restricted. Every other type returns UNCONDITIONAL once the login
        // and verification checks pass.
        switch (sessionType) {

            case 2://只需要管理私聊，其他会话直接放行
                /*
                 * 当前用户性别为2　　　　　　　　　　　　　无限制
                 * 当前用户是vip 3 级　　　　　　　　　　　　无限制
                 * 当前用户是vip 1,2 级　　聊过的人　　　　  无限制
                 * 当前用户是vip 1,2 级　　没聊过的人　　　　计数用完   --弹窗让升级
                 * 当前用户是vip 1,2 级　　没聊过的人　　　　计数未用完   弹窗付费
                 * 当前用户是vip 0标准用户　　　　　　　　　   去开通VIP 弹窗
                 */
                if (userBean.getGender() == 2
                        || userBean.getViplevel() == 3 /*VIP*/) {
                    return UNCONDITIONAL;
                } else {
                    if (imTalkBeans == null){
                        imTalkBeans = new ArrayList<>();
                    }
                    switch (userBean.getViplevel()) {
                        case 0: //标准用户
                            return OPEN_VIP; //弹弹窗说：升级vip才能说话
                        case 1: //高级用户
                        case 2: //黄金用户
                            //查询之前有没有和他聊过天，如果有的话放行，如果没有的话查看计数
                            if (isBeforeTalk(toImUserId)) {
                                return UNCONDITIONAL;
                            } else {
                                // For example, a level 1 user writing to someone new gets
                                // UPGRADE_VIP when mCantalkCount is 0 and INSPECTION_PAYMENT when
                                // it is 3. This method does not lower the count.
                                return mCantalkCount <= 0 ? UPGRADE_VIP :INSPECTION_PAYMENT;
                            }
                        // VIP levels other than 0 to 3 are not restricted.
                        default:
                            return UNCONDITIONAL;
                    }
                }

            default:
                return UNCONDITIONAL;
        }
    }


    public int getRemainTalkNum() {
        return mCantalkCount;
    }


    public void setmCantalkCount(int mCantalkCount) {
        this.mCantalkCount = mCantalkCount;
    }

    /**
     * 新增一个聊天链接
     */
    public void addTalkName(String toImUserId) {
        if (TextUtils.isEmpty(toImUserId))
            return;
        if (imTalkBeans == null){
            imTalkBeans = new ArrayList<>();
        }
        // The ID is stored through JimMessageUtil.getImUid, the same conversion isBeforeTalk uses,
        // so later lookups match it. Duplicates are not checked.
        imTalkBeans.add(new IMTalkBean(JimMessageUtil.getImUid(toImUserId)));
    }
    /**
     * 查询之前有没有和他聊过天
     */
    private boolean isBeforeTalk(String toImUserId) {
        if (imTalkBeans != null) {
            for (IMTalkBean imTalkBean : imTalkBeans) {
                if (JimMessageUtil.getImUid(toImUserId).equals(imTalkBean.getIm_username()))
                    return true;
            }
        }
        return false;
    }

    /**
     * 根据id,取出该id对应的vip标题
     */
    public String getToUserMemberVipText(int viplevel_id) {
        // Returns the title of the first configured level whose id matches. A fixed default title
        // is returned when the config is null or no level matches.
        ConfigBean config = CommonAppConfig.getInstance().getConfig();
        if (config != null){
            for (ConfigBean.Viplevel viplevel :config.getViplevel()){
                if (viplevel.getId() == viplevel_id){
                    return  viplevel.getTitle();
                }
            }
        }
        return "王者会员";
    }



    /**
     * Gives a stricter answer than getChatPermission for sessionType 2. Only gender 2 or VIP level
     * 3 returns true, and talk history, the message count and chk_status are not consulted.
     */
    public boolean isChatVideoPermission(int sessionType){
        if (sessionType != 2)//只需要管理私聊，其他会话直接放行
            return true;

        UserBean userBean =  CommonAppConfig.getInstance().getUserBean();
        if (userBean == null)
            return false;

        return   userBean.getGender() == 2 ||
                 userBean.getViplevel() == 3 /*VIP*/;

    }


}
