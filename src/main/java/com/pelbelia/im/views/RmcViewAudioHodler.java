package com.pelbelia.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.JMRTCActivity;
import com.pelbelia.im.utils.ImRtcMessageUtil;

/**
 * Audio call screen for one peer. The same holder drives both the outgoing invitation and the
 * incoming ring. Its context must be a JMRTCActivity, or the hangup and refuse paths throw
 * ClassCastException.
 */
public class RmcViewAudioHodler extends AbsRmcViewHodler implements View.OnClickListener {

    private ImageView iv_head;
    private TextView name;
    private TextView stataus;
    private ImageView btn_mute;
    private ImageView btn_hangup;
    private ImageView btn_speakerphone;
    private ImageView btn_answer;
    private ViewGroup group_mute;
    private ViewGroup group_speakerphone;
    private ViewGroup group_answer;
    private boolean speakerphoneOn;

    public RmcViewAudioHodler(Context context, ViewGroup parentView, String toUid, String toName, boolean isAuthor, String toUserImg) {
        super(context, parentView, toUid, toName, isAuthor, toUserImg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_jmrtc_voice_start_author;
    }

    @Override
    public void init() {
        iv_head = findViewById(R.id.iv_head);
        name = findViewById(R.id.name);
        stataus = findViewById(R.id.stataus);
        btn_mute = findViewById(R.id.btn_mute);
        group_mute = findViewById(R.id.group_mute);
        btn_hangup = findViewById(R.id.btn_hangup);
        mCallTimeTextView = findViewById(R.id.time);
        group_speakerphone = findViewById(R.id.group_speakerphone);
        btn_speakerphone = findViewById(R.id.btn_speakerphone);
        group_answer = findViewById(R.id.group_answer);
        btn_answer = findViewById(R.id.btn_answer);

        Glide.with(mContext).load(mToUserImg).into(iv_head);
        name.setText(mToName);

        btn_hangup.setOnClickListener(this);
        btn_mute.setOnClickListener(this);
        btn_answer.setOnClickListener(this);
        btn_speakerphone.setOnClickListener(this);
    }

    /**
     * Outgoing side: hides every in-call control, then sends the audio invitation to mToUid.
     */
    @Override
    public void startCall() {
        group_mute.setVisibility(View.GONE);
        mCallTimeTextView.setVisibility(View.GONE);
        group_speakerphone.setVisibility(View.GONE);
        group_answer.setVisibility(View.GONE);
        stataus.setText("正在等待对方接受邀请...");
        ImRtcMessageUtil.getInstance().startCall(mToUid, JMSignalingMessage.MediaType.AUDIO);
    }

    /**
     * Incoming side: only the answer group is offered until the call connects.
     */
    @Override
    public void showCallIng() {
        group_mute.setVisibility(View.GONE);
        group_speakerphone.setVisibility(View.GONE);
        mCallTimeTextView.setVisibility(View.GONE);
        group_answer.setVisibility(View.VISIBLE);
        group_answer.setVisibility(View.VISIBLE);
        stataus.setText("邀请你语音通话...");
    }


    /**
     * Connected state: status and answer controls go away, and the speakerphone toggle and call
     * timer appear.
     */
    @Override
    public void hideReadyView() {
        stataus.setVisibility(View.GONE);
        group_answer.setVisibility(View.GONE);
        group_mute.setVisibility(View.GONE);
        group_speakerphone.setVisibility(View.VISIBLE);
        mCallTimeTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_hangup) {
            // A callee with no accrued call time is still ringing, so hangup here refuses instead.
            if (!isAuthor) {
                if (mCallTime > 0) {
                    JMRtcClient.getInstance().hangup(null);
                    if (mCallTime > 0) {
                        ((JMRTCActivity)mContext).onCallEnd(mCallTime);
                    } else {
                        ((JMRTCActivity)mContext).onCallCancel();
                    }
                } else {
                    // onRefuse runs whatever code comes back, so the screen closes even if the
                    // refuse fails.
                    JMRtcClient.getInstance().refuse(new BasicCallback() {
                        @Override
                        public void gotResult(int code, String msg) {
                            ((JMRTCActivity)mContext).onRefuse();
                        }
                    });
                }
            } else {
                JMRtcClient.getInstance().hangup(null);
                // The hangup is sent first. Then nonzero call time reports a finished call, and
                // zero reports a cancel.
                if (mCallTime > 0) {
                    ((JMRTCActivity)mContext).onCallEnd(mCallTime);
                } else {
                    ((JMRTCActivity)mContext).onCallCancel();
                }
            }
        } else if (view.getId() == R.id.btn_answer) {
            // The accept result is ignored. The layout changes only when hideReadyView is called.
            JMRtcClient.getInstance().accept(new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {

                }
            });
        } else if (view.getId() == R.id.btn_speakerphone) {
            // The flag starts false and is never read back from the client, so it only tracks taps
            // on this holder.
            speakerphoneOn = !speakerphoneOn;
            JMRtcClient.getInstance().enableSpeakerphone(speakerphoneOn);
        }
    }
}
