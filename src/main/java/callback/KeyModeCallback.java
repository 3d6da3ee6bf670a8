package callback;

/**
 * Actions of the keyboard's key-mode panel.
 */
public interface KeyModeCallback {

    void onClose();

    void onKeyModeChanged();
}
