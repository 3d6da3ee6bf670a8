package ui;

/**
 * A keyboard panel that brings its content up to date each time it is shown again.
 */
public interface Refreshable {

    void refresh();
}
