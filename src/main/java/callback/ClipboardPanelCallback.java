package callback;

/**
 * Actions of the keyboard's clipboard panel.
 */
public interface ClipboardPanelCallback {

    void onClose();

    /** A row was tapped: its text is to be typed. */
    void onItemClick(String text);

    void onQuickTranslateBarChanged(boolean enabled);

    void onItemDeleted(int index);

    void onClearAll();

    /** A row is to be added to the common sentences. */
    void onItemInsert(String text);

    void onTranslate(String text, int index);
}
