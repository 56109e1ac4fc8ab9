/*
 * Wraps the JMRtc voice and video engine as one shared instance that starts and stops the engine,
 * places outgoing calls and turns engine events into calls on one registered ImRTCListener.
 * startCall looks up the callee's UserInfo and then asks the engine to call that user, while
 * mJmRtcListener, which initEngine hands to the engine, receives the results. The flags isCallIng
 * and engineStarted and the listener are shared by these paths, and releaseEngine clears all
 * three. An incoming invite, when no outgoing call is flagged, fetches the inviter's profile over
 * HTTP and opens JMRTCActivity with it.
 */
package com.pelbelia.im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.iubgdfy.common.CommonAppContext;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.pelbelia.im.activity.JMRTCActivity;
import com.pelbelia.im.bean.ImUserBean;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.im.interfaces.ImRTCListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 极光IM RTC工具类
 */

public class ImRtcMessageUtil {
    public static final String TAG = "极光音视频IM";
    private static ImRtcMessageUtil sInstance;
    private Context context;
    private ImRTCListener listener;
    /**
     * Set to true only in onCallOutgoing and set back to false only in releaseEngine; while true,
     * incoming invites are dropped.
     */
    private boolean isCallIng;
    private boolean engineStarted;


    /**
     * 构造函数私有化
     */
    private ImRtcMessageUtil(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance with a double-checked null test. Only the context passed
     * on the first call is kept, and later contexts are ignored; that context is later used to
     * open the incoming-call screen.
     */
    public static ImRtcMessageUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImMessageUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImRtcMessageUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Before getInstance(Context) has run, the instance is made with the app's context.
     */
    public static ImRtcMessageUtil getInstance() {
        return getInstance(CommonAppContext.sInstance);
    }


    public void initEngine() {
        // engineStarted makes initEngine run only once. Later calls do nothing until releaseEngine
        // resets the flag.
        if (!engineStarted) {
            engineStarted = true;
            L.e(TAG + "初始化音视频引擎");
            JMRtcClient.getInstance().initEngine(mJmRtcListener);
        }
    }

    /**
     * Also drops the registered listener, so a screen that wants call events after a release must
     * call setListener again. JMRtcClient's releaseEngine runs even when the engine was never
     * started here.
     */
    public void releaseEngine() {
        engineStarted = false;
        isCallIng = false;
        if (listener != null) {
            listener = null;
        }
        JMRtcClient.getInstance().releaseEngine();
    }

    public void releaseCall() {
        L.e(TAG + "-->releaseCall");
        releaseEngine();
        // The engine is re-initialised 200 ms after release, on the calling thread's looper, so
        // this must be called from a thread that has a Looper. Because releaseEngine clears
        // engineStarted, the delayed initEngine really re-creates the engine instead of being skipped.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                L.e(TAG + "-->releaseCall   initEngine");
                initEngine();
            }
        }, 200);
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setListener(ImRTCListener listener) {
        this.listener = listener;
    }

    /**
     * Works in two asynchronous steps: it first fetches the UserInfo for username, then starts a
     * one-person call with it. The outcome arrives later through mJmRtcListener, for example as
     * onCallOutgoing or onCallMemberOffline.
     */
    public void startCall(String username, final JMSignalingMessage.MediaType mediaType) {
        L.e(TAG + "startCall username = " + username);
        JMessageClient.getUserInfo(username, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String msg, UserInfo userInfo) {
                L.e(TAG + "gotResult. code = " + code + " msg = " + msg);
                List<UserInfo> infos = new ArrayList<>();
                // The user lookup fails when userInfo is null; the listener then gets
                // startCallError. When the call is sent, its result code is only logged and never
                // passed to the listener.
                if (userInfo != null) {
                    infos.add(userInfo);
                    JMRtcClient.getInstance().call(
                            infos,
                            mediaType,
                            new BasicCallback() {
                                @Override
                                public void gotResult(int code, String msg) {
                                    L.e(TAG + "call send complete . code = " + code + " msg = " + msg);
                                }
                            });
                } else {
                    L.e(TAG + "startCall发起失败 " + code + ";" + msg);
                    if (listener != null) {
                        listener.startCallError();
                    }
                }
            }
        });
    }

    /**
     * Handed to the engine by initEngine. Each handler calls the base method first and then
     * forwards the event to the current listener, if one is set.
     */
    public JMRtcListener mJmRtcListener = new JMRtcListener() {


        @Override
        public void onCallOutgoing(JMRtcSession session) {
            super.onCallOutgoing(session);
            L.e(TAG + "通话已播出-->");
            isCallIng = true;
            if (listener != null) {
                listener.onCallOut(session);
            }
        }

        @Override
        public void onPermissionNotGranted(String[] permissions) {
            super.onPermissionNotGranted(permissions);
            L.e(TAG + "权限未申请");
        }

        @Override
        public void onCallMemberOffline(UserInfo userInfo, JMRtcClient.DisconnectReason disconnectReason) {
            super.onCallMemberOffline(userInfo, disconnectReason);
            L.e(TAG + "onCallMemberOffline-->disconnectReason：" + disconnectReason);
            // Maps the engine's disconnect reasons to listener calls: refuse goes to onRefuse,
            // hangup and offline both go to onHangup, and busy goes to onBusy. Any other reason is
            // only logged.
            switch (disconnectReason) {
                case refuse:
                    L.e(TAG + "对方已拒绝-->");
                    if (listener != null) {
                        listener.onRefuse();
                    }
                    break;
                case hangup:
                case offline:
                    L.e(TAG + "对方已挂断-->");
                    if (listener != null) {
                        listener.onHangup();
                    }
                    break;
                case busy:
                    L.e(TAG + "对方正在通话中-->");
                    if (listener != null) {
                        listener.onBusy();
                    }
                    break;
            }

        }

        @Override
        public void onCallConnected(JMRtcSession session, SurfaceView surfaceView) {
            super.onCallConnected(session, surfaceView);
            L.e(TAG + "通话已建立");
            if (listener != null) {
                listener.onCallConnected(session, surfaceView);
            }
        }

        @Override
        public void onCallMemberJoin(UserInfo userInfo, SurfaceView surfaceView) {
            super.onCallMemberJoin(userInfo, surfaceView);
            if (listener != null) {
                listener.onCallMemberJoin(userInfo, surfaceView);
            }
        }

        @Override
        public void onCallInviteReceived(JMRtcSession jmRtcSession) {
            super.onCallInviteReceived(jmRtcSession);
            // The inviter's UserInfo is fetched asynchronously. The invite is ignored when the
            // lookup gives no inviter.
            jmRtcSession.getInviterUserInfo(new RequestCallback<UserInfo>() {
                @Override
                public void gotResult(int code, String msg, UserInfo inviter) {
                    if (inviter == null) {
                        return;
                    }
                    L.e(TAG + "收到视频邀请--> " + inviter.toJson());
                    // Invites are only handled while no outgoing call has been flagged, so an
                    // invite that arrives after onCallOutgoing opens no screen.
                    if (!isCallIng) {
                        // The IM user name is the key for the app's profile lookup.
                        String touid = "" + inviter.getUserName();
                        //调用接口
                        ImHttpUtil.getImUserInfo(touid, new com.iubgdfy.common.http.HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // The first entry of info must be a JSON object holding
                                // im_username, nickname, avatar, gender and has_hearts. If a key
                                // is missing, getString or getInt throws, the catch below ends the
                                // handler, and no call screen opens.
                                if (code == 200 && info.length > 0) {
                                    try {
                                        //把视频打开
                                        ImUserBean user = new ImUserBean();
                                        JSONObject obj = new JSONObject(info[0]);
                                        user.setId(obj.getString("im_username"));
                                        user.setNickname(obj.getString("nickname"));
                                        user.setAvatar(obj.getString("avatar"));
                                        user.setGender(obj.getInt("gender"));
                                        user.setGender(obj.getInt("gender"));
                                        user.setAttent(obj.getInt("has_hearts"));
                                        // Opens the incoming-call screen with the app-context
                                        // instance's stored context. It passes the session's
                                        // media-type code and the parsed id, nickname and avatar,
                                        // so gender and has_hearts are read but not passed on.
                                        JMRTCActivity.onInviteCall(context, jmRtcSession.getMediaType().getCode(), user.getId(), user.getNickname(), user.getAvatar());


                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    };
}
