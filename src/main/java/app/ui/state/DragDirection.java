/*
 * The four directions a drag gesture can move toward.
 */
package app.ui.state;

public enum DragDirection {
    DragToUp,
    DragToBottom,
    DragToLeft,
    DragToRight
}
