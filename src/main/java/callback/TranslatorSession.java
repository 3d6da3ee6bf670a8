package callback;

import android.view.inputmethod.InputConnection;

/**
 * The translator bar as seen by the input engine while translator mode is on.
 */
public interface TranslatorSession {

    /**
     * True while keys pass through to the host editor, false while Enter is to translate the
     * translator's text.
     */
    boolean isActive();

    /** The host editor's connection. */
    InputConnection getInputConnection();

    /** Enter was pressed while the session is not active: translate and commit. */
    void onEnterPressed();
}
