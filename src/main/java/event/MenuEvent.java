package event;

/**
 * Asks the main screen to switch to the tab at index.
 */
public class MenuEvent {

    public final int index;

    public MenuEvent(int index) {
        this.index = index;
    }
}
