package callback;

/**
 * Actions of the keyboard's sound and vibration panel.
 */
public interface FeedbackCallback {

    void onClose();

    void onFeedbackSwitchChanged(boolean isSound, boolean enabled);

    void onSoundPackSelected(int index);

    /** The level slider moved. */
    void onPositionChanged(boolean isSound, int level);

    void onVibratePackSelected(int effectId);
}
