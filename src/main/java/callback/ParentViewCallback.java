package callback;

/**
 * Toolbar and layout keys of the keyboard container that the input service handles.
 */
public interface ParentViewCallback {

    void onEmojiKey();

    void onSettingsKey();

    void onTranslatorKey();

    void onLayoutTypeKey();

    /** A toolbar key with its type code (101 to 105 name a language). */
    void onToolBarKeyClick(int keyCode);

    void onHideKeyboard();
}
