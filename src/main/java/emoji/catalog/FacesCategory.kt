/*
 * Joins six FacesEmojis lists into one EmojiCategory with English and German names.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class FacesCategory : EmojiCategory {
    private companion object {
        /**
         * Concatenated once in A-to-F order at class initialization; getItems returns this same
         * list on each call.
         */
        private val emojis: List<EmojiItem> =
            FacesEmojisA.emojis +
                    FacesEmojisB.emojis +
                    FacesEmojisC.emojis +
                    FacesEmojisD.emojis +
                    FacesEmojisE.emojis +
                    FacesEmojisF.emojis
    }

    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf(
        "en" to "Faces",
        "de" to "Gesichter",
    )
}
