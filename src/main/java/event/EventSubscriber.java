package event;

/**
 * Receives the events of one type posted on the {@link AppEventBus}.
 */
public interface EventSubscriber<T> {

    void onEvent(T event);
}
