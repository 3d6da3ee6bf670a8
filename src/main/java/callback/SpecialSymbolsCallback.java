package callback;

/**
 * Actions of the keyboard's special-symbols panel.
 */
public interface SpecialSymbolsCallback {

    void onSymbolSelected(String symbol);

    void onDelete();

    void onClose();
}
