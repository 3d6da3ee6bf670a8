/*
 * Collects EmojiItem entries, which can be cleared and read back.
 */
package app.registry;

import java.util.Collection;

import emoji.EmojiItem;

public interface Registry {
    void register(EmojiItem item);

    void clear();

    Collection getEntries();
}
