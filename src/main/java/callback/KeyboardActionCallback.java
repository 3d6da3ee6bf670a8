package callback;

/**
 * Key gestures of the keyboard view that the input service handles.
 */
public interface KeyboardActionCallback {

    /** A held key stopped repeating. */
    void onRepeatStop();

    void onMenuKeyPressed();

    void onGestureCancel();

    /** A long press on space starts the speech gesture at this point. */
    void onPopupStart(float x, float y);

    void onGestureMove(float x, float y);

    void onGestureEnd(float x, float y);

    /** A held key started repeating. */
    void onRepeatStart();
}
