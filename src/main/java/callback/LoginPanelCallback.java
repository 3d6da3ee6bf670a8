package callback;

/**
 * Actions of the keyboard's login panel.
 */
public interface LoginPanelCallback {

    void onClose();

    void onLogin();
}
