package unnamed;

/**
 * A keyboard panel that drops its transient state (pending callbacks and the like) when reset.
 */
public interface Resettable {

    void reset();
}
