package callback;

/**
 * Callback type accepted by the voice input panel.
 */
public interface VoiceInputCallback {
}
