package callback;

/**
 * Actions of the keyboard's letter-size and word-size panels.
 */
public interface LetterSizeCallback {

    void onClose();
}
