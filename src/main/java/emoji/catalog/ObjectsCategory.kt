/*
 * Combines ObjectsEmojis lists A, B and C in that order into one EmojiCategory titled Objects or
 * Objekte.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class ObjectsCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf("en" to "Objects", "de" to "Objekte")

    private companion object {
        // Built once at class initialization.
        private val emojis: List<EmojiItem> =
            ObjectsEmojisA.emojis +
                    ObjectsEmojisB.emojis +
                    ObjectsEmojisC.emojis
    }
}
