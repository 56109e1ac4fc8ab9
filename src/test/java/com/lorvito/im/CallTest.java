/*
 * Drives one-to-one calls through JMRTCActivity, using JMRtcClient's peer calls to act as the
 * other end. In outgoing calls, the timer runs once the peer answers, the speakerphone can be
 * toggled, hanging up ends the call, and an unanswered call times out. In incoming calls, the user
 * can answer with video and flip the camera, the peer can hang up, or the user can refuse.
 */
package com.lorvito.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.JMRTCActivity;
import java.time.Duration;
import org.junit.Test;
import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMSignalingMessage.MediaType;
import stub.device.Device;

/** One-to-one calls between the signed-in chat user and a seed user (9001...), the other end played by the engine stand-in. */
public class CallTest extends ChatTestBase {

    private TextView text(int id) {
        return device.current().findViewById(id);
    }

    private boolean shown(int id) {
        return device.current().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Advances the main looper's clock by the given seconds, then settles the UI, so that timers
     * and timeouts run without waiting.
     */
    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        device.settle();
    }

    private void call(String to, MediaType type) {
        // Opens the call screen directly with the media type's code and the callee's uid, then
        // expects the waiting text.
        JMRTCActivity.forward(device.current(), type.getCode(), to, "林夏", "");
        device.settle();
        assertEquals("JMRTCActivity", screen());
        assertEquals("正在等待对方接受邀请...", text(R.id.stataus).getText().toString());
    }

    private void invited(String from, MediaType type) throws Exception {
        // peerInvite must accept the invitation, and the await loop settles the UI until the call
        // screen is shown with answer controls.
        assertTrue(JMRtcClient.getInstance().peerInvite(from, type));
        await(() -> {
            device.settle();
            return "JMRTCActivity".equals(screen());
        });
        assertTrue(shown(R.id.group_answer));
    }

    @Test
    public void outgoingVoiceCallsAreAnsweredTimedAndHungUpOrGoUnanswered() throws Exception {
        assertEquals(0, signInChat("caller", "p", "p"));
        AudioManager audio = (AudioManager) Device.app().getSystemService(Context.AUDIO_SERVICE);
        call("9001", MediaType.AUDIO);
        assertTrue(JMRtcClient.getInstance().peerAnswer());
        pass(2);
        assertTrue(shown(R.id.time));
        // Two seconds after the answer, the timer reads "00:02".
        assertEquals("00:02", text(R.id.time).getText().toString());
        device.tap("btn_speakerphone", 1);
        assertTrue(audio.isSpeakerphoneOn());
        device.tap("btn_speakerphone", 1);
        assertFalse(audio.isSpeakerphoneOn());
        device.tap("btn_hangup", 1);
        assertNotEquals("JMRTCActivity", screen());
        // The call already ended from this side, so the peer has nothing to hang up.
        assertFalse("the other end is hung up", JMRtcClient.getInstance().peerHangup());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the engine is readied again
        call("9001", MediaType.AUDIO);
        // After 29 seconds the call is still waiting; by 32 seconds it has given up with the "no
        // answer" toast and closed.
        pass(29);
        assertEquals("JMRTCActivity", screen());
        pass(3);
        assertEquals("对方未接听!", toast());
        assertNotEquals("JMRTCActivity", screen());
        // Once timed out, a late answer from the peer is refused.
        assertFalse(JMRtcClient.getInstance().peerAnswer());
    }

    @Test
    public void incomingCallsAreAcceptedWithTheCameraFlippedOrRefused() throws Exception {
        assertEquals(0, signInChat("callee", "p", "p"));
        invited("9002", MediaType.VIDEO);
        assertEquals("周屿", text(R.id.invitees_name).getText().toString());
        assertEquals("邀请你视频通话...", text(R.id.status).getText().toString());
        device.tap("btn_answer", 1);
        assertTrue(shown(R.id.group_flip));
        assertFalse(shown(R.id.group_answer) || shown(R.id.status));
        ViewGroup container = device.current().findViewById(R.id.container);
        // Answering a video call adds two SurfaceViews to the container.
        assertTrue(container.getChildAt(0) instanceof SurfaceView && container.getChildAt(1) instanceof SurfaceView);
        device.tap("btn_flip", 1);
        // The flip button switches the engine off the front camera.
        assertFalse(JMRtcClient.getInstance().isFrontCamera());
        pass(1);
        assertTrue(JMRtcClient.getInstance().peerHangup());
        device.settle();
        assertEquals("对方已挂断!", toast());
        assertNotEquals("JMRTCActivity", screen());

        // Idles 300 ms between calls, as the outgoing test does, before the next invitation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        invited("9003", MediaType.AUDIO);
        assertEquals("邀请你语音通话...", text(R.id.stataus).getText().toString());
        device.tap("btn_hangup", 1);
        assertNotEquals("JMRTCActivity", screen());
        // Refusing ends the invitation, so the caller has nothing left to hang up.
        assertFalse("the caller was refused", JMRtcClient.getInstance().peerHangup());
    }
}
