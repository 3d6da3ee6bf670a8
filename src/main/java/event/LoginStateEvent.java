package event;

/**
 * Posted after a login (true) or a logout (false), once the session has been updated.
 */
public class LoginStateEvent {

    public final boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
