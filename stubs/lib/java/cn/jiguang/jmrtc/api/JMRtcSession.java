/* Stand-in for the JMRTC SDK (a calls engine, not served anywhere): one call, with who started it
   (a chat user, looked up through the chat SDK) and its media type. */
package cn.jiguang.jmrtc.api;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;

public class JMRtcSession {

    private final String inviter;
    private final JMSignalingMessage.MediaType mediaType;

    JMRtcSession(String inviter, JMSignalingMessage.MediaType mediaType) {
        this.inviter = inviter;
        this.mediaType = mediaType;
    }

    public void getInviterUserInfo(final RequestCallback<UserInfo> callback) {
        JMessageClient.getUserInfo(inviter, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String message, UserInfo info) {
                callback.gotResult(code, message, info);
            }
        });
    }

    public JMSignalingMessage.MediaType getMediaType() {
        return mediaType;
    }
}
