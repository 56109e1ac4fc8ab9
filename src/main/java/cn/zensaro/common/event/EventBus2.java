package cn.zensaro.common.event;

import org.greenrobot.eventbus.EventBus;

/** The SDK's events to the app's registered receivers. */
public final class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();
    private final EventBus bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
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
