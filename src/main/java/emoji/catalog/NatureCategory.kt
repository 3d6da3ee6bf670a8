/*
 * Offers NatureEmojisA then NatureEmojisB as one EmojiCategory named Nature or Natur.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class NatureCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf(
        "en" to "Nature",
        "de" to "Natur",
    )

    private companion object {
        // Concatenated once; every getItems call shares it.
        private val emojis: List<EmojiItem> =
            NatureEmojisA.emojis +
                    NatureEmojisB.emojis
    }
}
