/*
 * Combines SymbolsEmojis lists A, B and C in order into one EmojiCategory named Symbols or
 * Symbole.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class SymbolsCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf(
        "en" to "Symbols",
        "de" to "Symbole",
    )

    private companion object {
        // Built once at class initialization and shared by every call.
        private val emojis: List<EmojiItem> =
            SymbolsEmojisA.emojis +
                    SymbolsEmojisB.emojis +
                    SymbolsEmojisC.emojis
    }
}
