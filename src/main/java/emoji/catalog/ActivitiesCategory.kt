/*
 * Serves the ActivitiesEmojis list as an EmojiCategory named Activities in English and Aktivitäten
 * in German.
 */
package emoji.catalog

import emoji.EmojiCategory
import emoji.EmojiItem

class ActivitiesCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf("en" to "Activities", "de" to "Aktivitäten")

    private companion object {
        private val emojis: List<EmojiItem> = ActivitiesEmojis.emojis
    }
}
