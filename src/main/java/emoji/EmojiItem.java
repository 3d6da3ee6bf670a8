package emoji;

/**
 * One system emoji, held as its unicode text (a code point sequence, e.g. "😀" or "🇨🇳").
 */
public class EmojiItem {
    private final String unicode;

    public EmojiItem(String unicode) {
        this.unicode = unicode;
    }

    /**
     * The text that is committed to the editor for this emoji.
     */
    public String getUnicode() {
        return unicode;
    }
}
