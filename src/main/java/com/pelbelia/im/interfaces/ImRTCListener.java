/*
 * Callback contract for a JMRtc call: the outgoing call and its connection with the session, a
 * member joining with their UserInfo and remote view, then hangup, refusal, busy and start
 * failure.
 */
package com.pelbelia.im.interfaces;

import android.view.SurfaceView;

import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jpush.im.android.api.model.UserInfo;

public interface ImRTCListener {

    void onCallOut(JMRtcSession session);

    void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView);

    void onCallMemberJoin(UserInfo userInfo, SurfaceView remoteSurfaceView);

    /**
     * 挂断
     */
    void onHangup();

    /**
     * 拒绝
     */
    void onRefuse();

    /**
     * 忙碌
     */
    void onBusy();

    /**
     * 开启RTC失败
     */
    void startCallError();

}
