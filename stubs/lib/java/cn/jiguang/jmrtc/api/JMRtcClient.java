/* Stand-in for the JMRTC SDK's engine (one-to-one voice and video calls; a calls engine, not served
   anywhere): it holds one call between the signed-in chat user and another chat user, and plays the
   other end's part when told to (the console's call, answer, refuse and hangup). A call rings until the
   other end answers, refuses or hangs up. No media flows: the camera views are plain SurfaceViews, the
   speaker is the phone's. Events reach the listener on the main thread. */
package cn.jiguang.jmrtc.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import stub.chat.ChatService;

public class JMRtcClient {

    public enum DisconnectReason { refuse, hangup, offline, busy }

    private enum State { OUTGOING, INCOMING, CONNECTED }

    private static JMRtcClient sInstance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private JMRtcListener listener;
    private JMRtcSession session;
    private State state;
    private UserInfo peer;
    private String peerName;
    private boolean frontCamera = true;

    public static synchronized JMRtcClient getInstance() {
        if (sInstance == null) {
            sInstance = new JMRtcClient();
        }
        return sInstance;
    }

    public void initEngine(JMRtcListener listener) {
        this.listener = listener;
    }

    /** Drops the listener; a call in progress ends. */
    public void releaseEngine() {
        end();
        listener = null;
    }

    public void call(List<UserInfo> users, JMSignalingMessage.MediaType mediaType, BasicCallback callback) {
        if (listener == null || session != null || users.size() != 1) {
            result(callback, 1, session != null ? "busy" : "engine not ready");
            return;
        }
        peer = users.get(0);
        peerName = peer.getUserName();
        state = State.OUTGOING;
        final JMRtcSession s = session = new JMRtcSession(ClientInfo.getUsername(), mediaType);
        result(callback, 0, "Success");
        fire(new Event() {
            public void to(JMRtcListener l) {
                l.onCallOutgoing(s);
            }
        });
    }

    public void accept(BasicCallback callback) {
        if (state != State.INCOMING) {
            result(callback, 1, "no incoming call");
            return;
        }
        connect();
        result(callback, 0, "Success");
    }

    public void refuse(BasicCallback callback) {
        boolean ringing = state == State.INCOMING;
        if (ringing) {
            end();
        }
        result(callback, ringing ? 0 : 1, ringing ? "Success" : "no incoming call");
    }

    public void hangup(BasicCallback callback) {
        boolean inCall = session != null;
        end();
        result(callback, inCall ? 0 : 1, inCall ? "Success" : "no call");
    }

    public boolean enableSpeakerphone(boolean enable) {
        ((AudioManager) DeviceConfig.context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enable);
        return true;
    }

    public boolean switchCamera() {
        if (state != State.CONNECTED || session.getMediaType() != JMSignalingMessage.MediaType.VIDEO) {
            return false;
        }
        frontCamera = !frontCamera;
        return true;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** The chat user from calls the signed-in user; false when no one is signed in, there is no such user or the engine is busy. */
    public boolean peerInvite(String from, JMSignalingMessage.MediaType mediaType) {
        if (listener == null || session != null || ClientInfo.getUid() == 0 || !ChatService.hasUser(from) || from.equals(ClientInfo.getUsername())) {
            return false;
        }
        peerName = from;
        state = State.INCOMING;
        final JMRtcSession s = session = new JMRtcSession(from, mediaType);
        JMessageClient.getUserInfo(from, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String message, UserInfo info) {
                if (session == s && info == null) {
                    end();
                } else if (session == s) {
                    peer = info;
                    fire(new Event() {
                        public void to(JMRtcListener l) {
                            l.onCallInviteReceived(s);
                        }
                    });
                }
            }
        });
        return true;
    }

    /** The other end answers the ringing outgoing call. */
    public boolean peerAnswer() {
        if (state != State.OUTGOING) {
            return false;
        }
        connect();
        return true;
    }

    /** The other end refuses the ringing outgoing call. */
    public boolean peerRefuse() {
        return state == State.OUTGOING && leave(DisconnectReason.refuse);
    }

    /** The other end hangs up (or, while it rings, cancels its own call). */
    public boolean peerHangup() {
        return session != null && leave(DisconnectReason.hangup);
    }

    @Override
    public String toString() {
        return session == null ? "no call" : "call with " + peerName + ": " + session.getMediaType() + " " + state
                + ", speaker " + (((AudioManager) DeviceConfig.context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn() ? "on" : "off")
                + ", camera " + (frontCamera ? "front" : "back");
    }

    private boolean leave(final DisconnectReason reason) {
        final UserInfo who = peer;
        end();
        fire(new Event() {
            public void to(JMRtcListener l) {
                l.onCallMemberOffline(who, reason);
            }
        });
        return true;
    }

    private void connect() {
        state = State.CONNECTED;
        final JMRtcSession s = session;
        final UserInfo who = peer;
        final SurfaceView local = new SurfaceView(DeviceConfig.context), remote = new SurfaceView(DeviceConfig.context);
        fire(new Event() {
            public void to(JMRtcListener l) {
                l.onCallConnected(s, local);
                l.onCallMemberJoin(who, remote);
            }
        });
    }

    private void end() {
        if (session != null) {
            enableSpeakerphone(false);
        }
        session = null;
        state = null;
        peer = null;
        peerName = null;
        frontCamera = true;
    }

    private interface Event {
        void to(JMRtcListener l);
    }

    private void fire(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.to(listener);
                }
            }
        });
    }

    private void result(final BasicCallback callback, final int code, final String message) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, message);
                }
            });
        }
    }
}
