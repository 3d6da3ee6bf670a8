/*
 * Four-stage transition: settled open or closed, or moving toward either.
 */
package app.ui.state;

/**
 * 4阶段过度 State
 *
 */
public enum TransitionState {
    Open,
    Close,
    Opening,
    Closing
}
