package com.pelbelia.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.model.UserInfo;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.utils.DpUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.utils.ImRtcMessageUtil;
import com.pelbelia.im.views.AbsRmcViewHodler;
import com.pelbelia.im.views.RmcViewAudioHodler;
import com.pelbelia.im.views.RmcViewVideoHodler;

/**
 * A one-to-one voice or video call with another chat user: hosts the call view holder, which the
 * engine's events reach through ImRtcMessageUtil, shows the camera views of a video call, and closes
 * when the call ends.
 */
public class JMRTCActivity extends AbsActivity {

    private ViewGroup mContainer;
    private boolean mVideo;

    /**
     * Calls toUid (a chat user name); mediaTypeCode is a JMSignalingMessage.MediaType code.
     */
    public static void forward(Context context, int mediaTypeCode, String toUid, String toName, String toAvatar) {
        start(context, mediaTypeCode, toUid, toName, toAvatar, true);
    }

    /**
     * The chat user uid calls this user.
     */
    public static void onInviteCall(Context context, int mediaTypeCode, String uid, String name, String avatar) {
        start(context, mediaTypeCode, uid, name, avatar, false);
    }

    /**
     * isAuthor is true when this user places the call and false for an incoming one.
     */
    private static void start(Context context, int mediaTypeCode, String uid, String name, String avatar, boolean isAuthor) {
        Intent intent = new Intent(context, JMRTCActivity.class);
        intent.putExtra("mediaType", mediaTypeCode);
        intent.putExtra("toUid", uid);
        intent.putExtra("toName", name);
        intent.putExtra("toAvatar", avatar);
        intent.putExtra("isAuthor", isAuthor);
        // A context that is not an Activity needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jmrtc;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        mContainer = findViewById(R.id.container);
        // Any code other than VIDEO's, including a missing extra, gives a voice call.
        mVideo = intent.getIntExtra("mediaType", 0) == JMSignalingMessage.MediaType.VIDEO.getCode();
        String uid = intent.getStringExtra("toUid"), name = intent.getStringExtra("toName"), avatar = intent.getStringExtra("toAvatar");
        // A missing extra is taken as an outgoing call.
        boolean isAuthor = intent.getBooleanExtra("isAuthor", true);
        AbsRmcViewHodler holder = mVideo ? new RmcViewVideoHodler(this, mContainer, uid, name, isAuthor, avatar)
                : new RmcViewAudioHodler(this, mContainer, uid, name, isAuthor, avatar);
        holder.addToParent();
        holder.subscribeActivityLifeCycle();
        // The holder becomes the listener before start(), so events after the call starts reach
        // it.
        ImRtcMessageUtil.getInstance(this).setListener(holder);
        holder.start();
    }

    /** The engine keeps the call; the holders end it there. */
    public void setSession(JMRtcSession session) {
    }

    public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {
        if (mVideo) {
            int width = DpUtil.dp2px(100);
            // The local preview is 100dp wide and 4:3 tall at the top end, so 300px wide gives
            // 400px tall.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 4 / 3, Gravity.TOP | Gravity.END);
            // Index 0 puts the preview under the holder's views.
            mContainer.addView(localSurfaceView, 0, params);
        }
    }

    public void onCallMemberJoin(UserInfo userInfo, SurfaceView remoteSurfaceView) {
        if (mVideo) {
            // Index 0 with FrameLayout's default match_parent size puts the remote view full
            // screen, under both the local preview and the holder's views.
            mContainer.addView(remoteSurfaceView, 0);
        }
    }

    public void onCallEnd(long callTimeMs) {
        // Every end state closes the screen. Releasing the call is left to onDestroy.
        finish();
    }

    public void onCallCancel() {
        finish();
    }

    public void onRefuse() {
        finish();
    }

    public void onBusy() {
        finish();
    }

    public void onNotAnswered() {
        finish();
    }

    public void onRelease() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends what is left of the call and readies the engine for the next one.
        ImRtcMessageUtil.getInstance().releaseCall();
    }
}
