package emoji;

import java.util.List;
import java.util.Map;

/**
 * One tab of the system emoji list; the classes in emoji.catalog implement it.
 */
public interface EmojiCategory {
    /**
     * The emojis of this category in display order.
     */
    List<EmojiItem> getItems();

    /**
     * The category's title keyed by language code, e.g. "en" to "Faces".
     */
    Map<String, String> getLocalizedNames();
}
