/*
 * Handles a password-change event for the current user by logging it, posting a
 * LoginStateChangeEvent with reason user_password_change on SdkEventBus, and then logging out
 * through JMessageClient. The user info is read first, the event is posted next, and logout() is
 * called last, in that order, so the posted event carries the user info obtained before logout.
 */
package cn.zensaro.biz.j.b.a.event;

import cn.zensaro.biz.request.proto.MessageProto.EventMessage;
import cn.zensaro.common.event.SdkEventBus;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

public class PasswordChangeHandler extends BaseEventHandler {
    private static final String logTag = "";
    /**
     * Text that process logs; set once by the static block.
     */
    private static final String logMessage;

    // decodes the obfuscated string constant
    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > index) {
            do {
                int next = index;
                while (true) {
                    char ch = chars[index];
                    int key;
                    // Each char is XORed with one of five fixed keys, chosen by its position
                    // modulo 5, before the array is interned.
                    switch (next % 5) {
                        case 0:
                            key = 32;
                            break;
                        case 1:
                            key = 5;
                            break;
                        case 2:
                            key = 94;
                            break;
                        case 3:
                            key = 104;
                            break;
                        default:
                            key = 34;
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    next++;
                    // A non-empty array leaves this loop after one char, so the do-while steps
                    // through the array one position at a time.
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = next;
            } while (length > index);
        }
        logMessage = new String(chars).intern();
    }

    public PasswordChangeHandler(final EventMessage event) {
        super(event);
    }

    @Override
    protected final void process() {
        // Read before logout() so the event can carry it.
        final UserInfo myInfo = JMessageClient.getMyInfo();
        Logger.info(PasswordChangeHandler.logTag, PasswordChangeHandler.logMessage);
        final SdkEventBus eventBus = SdkEventBus.getInstance();
        final LoginStateChangeEvent loginStateChangeEvent = new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_password_change);
        eventBus.post(loginStateChangeEvent);
        // Logout comes last, after the event has been handed to the bus.
        JMessageClient.logout();
    }
}
