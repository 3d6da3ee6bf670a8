/*
 * Popup lifecycle: shown or dismissed, plus the in-progress states.
 */
package app.ui.state;

public enum PopupState {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
