package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus. Each registration is keyed on an owner (usually an activity or fragment),
 * so the owner can drop all of its subscribers at once. Events are delivered synchronously on the
 * posting thread, to every subscriber registered for the event's type.
 */
public class AppEventBus {

    private static final AppEventBus INSTANCE = new AppEventBus();

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public <T> void register(Object owner, Class<T> eventType, EventSubscriber<? super T> subscriber) {
        registrations.add(new Registration(owner, eventType, subscriber));
    }

    /**
     * Removes every subscriber registered with this owner.
     */
    public void unregister(Object owner) {
        for (Registration registration : registrations) {
            if (registration.owner == owner) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * Delivers the event to every subscriber whose type matches it, in registration order.
     */
    @SuppressWarnings("unchecked")
    public void post(Object event) {
        for (Registration registration : registrations) {
            if (registration.eventType.isInstance(event)) {
                ((EventSubscriber<Object>) registration.subscriber).onEvent(event);
            }
        }
    }

    private static class Registration {
        final Object owner;
        final Class<?> eventType;
        final EventSubscriber<?> subscriber;

        Registration(Object owner, Class<?> eventType, EventSubscriber<?> subscriber) {
            this.owner = owner;
            this.eventType = eventType;
            this.subscriber = subscriber;
        }
    }
}
