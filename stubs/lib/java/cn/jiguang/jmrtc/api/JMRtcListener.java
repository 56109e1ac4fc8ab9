/* Stand-in for the JMRTC SDK (a calls engine, not served anywhere): the engine's events, which the
   app overrides; JMRtcClient calls them on the main thread. */
package cn.jiguang.jmrtc.api;

import android.view.SurfaceView;

import cn.jpush.im.android.api.model.UserInfo;

public class JMRtcListener {

    public void onCallOutgoing(JMRtcSession session) {
    }

    public void onCallInviteReceived(JMRtcSession session) {
    }

    public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {
    }

    public void onCallMemberJoin(UserInfo userInfo, SurfaceView remoteSurfaceView) {
    }

    public void onCallMemberOffline(UserInfo userInfo, JMRtcClient.DisconnectReason reason) {
    }

    public void onPermissionNotGranted(String[] permissions) {
    }
}
