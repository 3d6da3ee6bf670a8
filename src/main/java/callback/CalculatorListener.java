package callback;

/**
 * Actions of the keyboard's calculator panel.
 */
public interface CalculatorListener {

    void onClose();

    /** The result is to be typed into the editor. */
    void onSend(String text);

    void onDelete();
}
