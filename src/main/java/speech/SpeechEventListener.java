package speech;

/**
 * Events of one SpeechRecognizer session, delivered on the main thread. onResult gets each
 * server message as it came (JSON with errCode, type, endFlag and encrypted content).
 */
public interface SpeechEventListener {
    void onConnected();

    void onSpeechBegin();

    void onResult(String message);

    void onSpeechEnd();

    void onFinish();

    void onError(String error);
}
