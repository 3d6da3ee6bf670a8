package event;

/**
 * Posted when the current keyboard skin changes.
 */
public class SkinChangedEvent {

    public final String skinId;

    public SkinChangedEvent(String skinId) {
        this.skinId = skinId;
    }
}
