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
 * Video call screen for one peer. Like the audio holder, it needs a JMRTCActivity context for
 * hangup and refuse. It has two peer-info blocks: author_user_info is shown while inviting, and
 * invitees_user_info while ringing.
 */
public class RmcViewVideoHodler extends AbsRmcViewHodler implements View.OnClickListener {

    private ViewGroup author_user_info;
    private ImageView iv_head;
    private TextView name;
    private ViewGroup invitees_user_info;
    private ImageView iv_invitees_head;
    private TextView invitees_name;
    private ViewGroup group_answer;
    private ViewGroup group_flip;
    private ImageView btn_hangup;
    private ImageView btn_flip;
    private ImageView btn_answer;
    private TextView status;

    public RmcViewVideoHodler(Context context, ViewGroup parentView, String toUid, String toName, boolean isAuthor, String toUserImg) {
        super(context, parentView, toUid, toName, isAuthor, toUserImg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_jmrtc_video_start_author;
    }

    @Override
    public void init() {
        author_user_info = findViewById(R.id.author_user_info);
        iv_head = findViewById(R.id.iv_head);
        name = findViewById(R.id.name);
        invitees_user_info = findViewById(R.id.invitees_user_info);
        iv_invitees_head = findViewById(R.id.iv_invitees_head);
        invitees_name = findViewById(R.id.invitees_name);
        group_flip = findViewById(R.id.group_flip);
        group_answer = findViewById(R.id.group_answer);
        btn_hangup = findViewById(R.id.btn_hangup);
        btn_flip = findViewById(R.id.btn_flip);
        btn_answer = findViewById(R.id.btn_answer);
        mCallTimeTextView = findViewById(R.id.time);
        status = findViewById(R.id.status);
        // Both info blocks show the same peer image and name. Only one of them is visible before
        // the call connects.
        Glide.with(mContext).load(mToUserImg).into(iv_head);
        name.setText(mToName);
        Glide.with(mContext).load(mToUserImg).into(iv_invitees_head);
        invitees_name.setText(mToName);

        btn_hangup.setOnClickListener(this);
        btn_flip.setOnClickListener(this);
        btn_answer.setOnClickListener(this);
    }

    @Override
    public void startCall() {
        // INVISIBLE rather than GONE keeps these views' space in the layout.
        invitees_user_info.setVisibility(View.INVISIBLE);
        group_answer.setVisibility(View.GONE);
        mCallTimeTextView.setVisibility(View.INVISIBLE);
        author_user_info.setVisibility(View.VISIBLE);
        group_flip.setVisibility(View.GONE);
        status.setText("正在等待对方接受邀请...");
        // Sends the video invitation after the outgoing layout is set.
        ImRtcMessageUtil.getInstance().startCall(mToUid, JMSignalingMessage.MediaType.VIDEO);
    }

    @Override
    public void showCallIng() {
        // Incoming side: the peer block and answer group replace the author block.
        author_user_info.setVisibility(View.INVISIBLE);
        group_flip.setVisibility(View.GONE);
        mCallTimeTextView.setVisibility(View.INVISIBLE);
        status.setText("邀请你视频通话...");
        invitees_user_info.setVisibility(View.VISIBLE);
        group_answer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReadyView() {
        // Connected state: both info blocks, the answer group and the status go GONE, and the
        // camera flip and timer show.
        author_user_info.setVisibility(View.GONE);
        invitees_user_info.setVisibility(View.GONE);
        group_answer.setVisibility(View.GONE);
        group_flip.setVisibility(View.VISIBLE);
        mCallTimeTextView.setVisibility(View.VISIBLE);
        status.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_hangup) {
            // A callee with no accrued call time is still ringing, so hangup here refuses the
            // invitation.
            if (!isAuthor) {
                if (mCallTime > 0) {
                    JMRtcClient.getInstance().hangup(null);
                    if (mCallTime > 0) {
                        ((JMRTCActivity)mContext).onCallEnd(mCallTime);
                    } else {
                        ((JMRTCActivity)mContext).onCallCancel();
                    }
                } else {
                    // onRefuse runs whatever result code arrives, so the screen closes even if the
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
            // The accept result is ignored. The layout changes only through hideReadyView.
            JMRtcClient.getInstance().accept(new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {

                }
            });
        } else if (view.getId() == R.id.btn_flip) {
            JMRtcClient.getInstance().switchCamera();
        }
    }
}
