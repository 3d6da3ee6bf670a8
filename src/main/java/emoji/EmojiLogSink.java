package emoji;

/**
 * Receives the messages EmojiManager writes while it loads; logging.ConsoleLogSink is one.
 */
public interface EmojiLogSink {
    void log(String message);
}
