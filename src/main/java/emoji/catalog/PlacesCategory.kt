/*
 * Combines PlacesEmojis lists A, B and C in order into one EmojiCategory named Places or Orte.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class PlacesCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf(
        "en" to "Places",
        "de" to "Orte",
    )

    private companion object {
        // Built once; getItems returns this same list.
        private val emojis: List<EmojiItem> =
            PlacesEmojisA.emojis +
                    PlacesEmojisB.emojis +
                    PlacesEmojisC.emojis
    }
}
