/*
 * Wraps one EventBus whose builder turns off both the no-subscriber log message and the
 * NoSubscriberEvent repost; getDefault and getInstance return the same object.
 */
package cn.zensaro.common.event;

import org.greenrobot.eventbus.EventBus;

/** The SDK's events to the app's registered receivers. */
public final class SdkEventBus {

    private static final SdkEventBus INSTANCE = new SdkEventBus();
    private final EventBus bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    public static SdkEventBus getDefault() {
        return INSTANCE;
    }

    public static SdkEventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
        // EventBus throws when an object registers twice, so repeated register calls are skipped
        // instead.
        if (!bus.isRegistered(receiver)) {
            bus.register(receiver);
        }
    }

    public void unregister(Object receiver) {
        bus.unregister(receiver);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
