/*
 * Presents the FlagsEmojis lists A, B and C as one EmojiCategory titled Flags or Flaggen.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class FlagsCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf(
        "en" to "Flags",
        "de" to "Flaggen",
    )

    private companion object {
        // Built once at class initialization.
        private val emojis: List<EmojiItem> =
            FlagsEmojisA.emojis +
                    FlagsEmojisB.emojis +
                    FlagsEmojisC.emojis
    }
}
