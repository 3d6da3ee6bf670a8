package callback;

/**
 * A keyboard panel asks to be closed.
 */
public interface PanelCloseListener {

    void onClose();
}
