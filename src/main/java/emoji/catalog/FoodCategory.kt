/*
 * Offers FoodEmojisA followed by FoodEmojisB as one EmojiCategory, named Food in English and Essen
 * in German.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class FoodCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf("en" to "Food", "de" to "Essen")

    private companion object {
        private val emojis: List<EmojiItem> =
            FoodEmojisA.emojis +
                    FoodEmojisB.emojis
    }
}
