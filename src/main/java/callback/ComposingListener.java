package callback;

/**
 * Receives the composing text (for example the pinyin typed so far) from the input engine.
 */
public interface ComposingListener {

    void onComposingChanged(CharSequence text);

    void onComposingCleared();
}
