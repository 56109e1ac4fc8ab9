/* Stand-in for the JMRTC SDK (a calls engine, not served anywhere): its signalling message, of which
   the app reads only the media type of a call. */
package cn.jiguang.jmrtc.api;

public class JMSignalingMessage {

    public enum MediaType {
        AUDIO(0), VIDEO(1);

        private final int code;

        MediaType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
