/*
 * Base for one-to-one voice and video call views on the JMRtc client: it reads the other user and
 * the caller or callee role from its arguments, and start opens either the ringing caller screen
 * or the incoming call screen. A Handler drives two one-second timers aligned to whole uptime
 * seconds: a wait countdown that hangs up an unanswered outgoing call, and a call duration counter
 * started on connection. Call events from ImRTCListener are passed to the hosting JMRTCActivity,
 * which mContext must be because it is cast on each event. release stops the ring tone and drops
 * all pending timer messages.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jpush.im.android.api.model.UserInfo;

import com.iubgdfy.common.utils.BackgroundMusicUtils;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.StringUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.iubgdfy.common.views.AbsViewHolder;
import com.pelbelia.im.activity.JMRTCActivity;
import com.pelbelia.im.interfaces.ImRTCListener;

/*
* 一对一语音，视频的基类
* */
public abstract class AbsRmcViewHodler extends AbsViewHolder implements ImRTCListener {

    public String mToUid;
    public String mToName;
    public String mToUserImg;
    public boolean isAuthor;
    private static final int WHAT_ANCHOR_CALL_TIME = 1;
    private static final int WHAT_WAIT_CALL_TIME = 2;
    /**
     * Remaining ring time in milliseconds; each wait tick takes off 1000.
     */
    private long mWaitCallTime = 30000;
    /**
     * Elapsed call time in milliseconds, grown by 1000 per tick. onHangup treats 0 as a call that
     * never connected.
     */
    public long mCallTime;
    public TextView mCallTimeTextView;
    /**
     * Set once the call connects, so the wait countdown stops rescheduling itself.
     */
    private boolean isCallEstablish;

    /**
     * 通话计时器
     */
    public Handler mRmcTimeHandler;

    public AbsRmcViewHodler(Context context, ViewGroup parentView, String toUid, String toName, boolean isAuthor) {
        super(context, parentView);
    }

    public AbsRmcViewHodler(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
        // Only this constructor creates the handler. With the other constructor it stays null, and
        // the two timer methods then do nothing.
        mRmcTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_ANCHOR_CALL_TIME: {
                        // Each tick adds a second, refreshes the label and schedules the next
                        // tick, so the count runs until release clears the queue.
                        mCallTime += 1000;
                        if (mCallTimeTextView != null) {
                            mCallTimeTextView.setText(StringUtil.getDurationText(mCallTime));
                        }
                        startCallTime();
                        break;
                    }
                    case WHAT_WAIT_CALL_TIME: {
                            mWaitCallTime -= 1000;
                            // Hangs up only after the count goes below zero. Starting from 30000,
                            // that happens on the 31st tick, about 31 seconds after start.
                            if (mWaitCallTime < 0) {
                                JMRtcClient.getInstance().hangup(null);
                                ToastUtil.show("对方未接听!");
                                ((JMRTCActivity) mContext).onNotAnswered();
                            } else {
                                if (!isCallEstablish) {
                                    startWaitCallTime();
                                }
                            }

                        break;
                    }
                }
            }
        };
    }

    @Override
    protected void processArguments(Object... args) {
        // Arguments are read by position: target uid, name, the role flag as a Boolean, then the
        // avatar. Fewer values or other types fail here.
        mToUid = (String) args[0];
        mToName = (String) args[1];
        isAuthor = (Boolean) args[2];
        mToUserImg = (String) args[3];
    }

  /*为true表示作为视频音频的呼叫方，为false是作为音频视频的被呼叫方*/
    public void start() {
        L.e("极光音视频2   start   isAuthor" + isAuthor);
        if(isAuthor) {
            /**
             * 作为呼叫方
             */
            startCall();//调用接口开启呼叫等待界面
            // Starts the no-answer countdown and loops the ring tone while waiting.
            startWaitCallTime();
            BackgroundMusicUtils.getInstance(mContext.getApplicationContext()).playBackgroundMusic("im_call.mp3", true);
        } else {
            /**
             * 作为被呼叫方
             */
        showCallIng();
        }
    }

    /*开始作为呼叫方*/
    public abstract void startCall();
    /*开始作为被呼叫方*/
    public abstract void showCallIng();

    @Override
    public void onCallOut(JMRtcSession session) {
        ((JMRTCActivity) mContext).setSession(session);
    }

    @Override
    public void onRefuse() {
        ToastUtil.show("对方已拒绝");
        ((JMRTCActivity)mContext).onRefuse();
    }

    @Override
    public void onBusy() {
        ToastUtil.show("对方正在通话中!");
        ((JMRTCActivity)mContext).onBusy();
    }

    @Override
    public void onHangup() {
        ToastUtil.show("对方已挂断!");
        /* 已开始通话则结束通话，否则按拒绝处理 */
        if (mCallTime > 0) {
            ((JMRTCActivity)mContext).onCallEnd(mCallTime);
        }else {
            ((JMRTCActivity)mContext).onRefuse();
        }

    }
    public void endCallMp3() {
        BackgroundMusicUtils.getInstance(mContext.getApplicationContext()).setBackgroundVolume(0f);
        BackgroundMusicUtils.getInstance(mContext.getApplicationContext()).stopBackgroundMusic();
        BackgroundMusicUtils.getInstance(mContext.getApplicationContext()).end();
    }

    @Override
    public void startCallError() {
        ((JMRTCActivity)mContext).onRelease();
    }

    @Override
    public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {
        ((JMRTCActivity)mContext).onCallConnected(session,localSurfaceView);
        /* 通话记时器开始计时 */
        isCallEstablish = true;
        // With the call up, hides the ringing views, starts the duration counter and stops the
        // ring tone.
        hideReadyView();
        startCallTime();
        endCallMp3();
    }

    @Override
    public void onCallMemberJoin(UserInfo userInfo, SurfaceView surfaceView) {
        ((JMRTCActivity)mContext).onCallMemberJoin(userInfo,surfaceView);
    }

    /**
     * 隐藏呼叫中的相关界面
     */
    public abstract void hideReadyView();

    /**
     * 设置呼叫等待时间
     */
    private void startWaitCallTime() {
        if (mRmcTimeHandler != null) {
            mRmcTimeHandler.sendEmptyMessageAtTime(WHAT_WAIT_CALL_TIME, getNextTime(1000));
        }
    }

    /**
     * 通话记时器
     */
    private void startCallTime() {
        if (mRmcTimeHandler != null) {
            mRmcTimeHandler.sendEmptyMessageAtTime(WHAT_ANCHOR_CALL_TIME, getNextTime(1000));
        }
    }

    private long getNextTime(int duration) {
        long uptime = SystemClock.uptimeMillis();
        if (duration < 1000) {
            return uptime + duration;
        }
        // Rounds up to the next whole uptime second. With uptime 12345, (-12345) % 1000 is -345,
        // so the result is 12345 + 1000 - 345 = 13000; at uptime 13000 it gives 14000. Durations
        // below 1000 are added unchanged.
        return uptime + duration + (-uptime) % 1000;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        super.release();
        endCallMp3();
        if (mRmcTimeHandler != null) {
            // Removing every message stops both timers, so no tick can reach the views or the
            // activity after release.
            mRmcTimeHandler.removeCallbacksAndMessages(null);
        }
    }
}
