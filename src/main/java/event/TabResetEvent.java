package event;

/**
 * Asks the main screen to go back to its first tab.
 */
public class TabResetEvent {

    public final String tab;

    public TabResetEvent(String tab) {
        this.tab = tab;
    }
}
