package callback;

import app.dialog.KeyboardSettings;

/**
 * Drives the popup shown above a pressed key.
 */
public interface KeyPopupListener {

    void showPopup(KeyboardSettings key);

    /** The finger moved to another candidate of the popup. */
    void highlightCandidate(int selectedIndex);

    void onDismiss();
}
