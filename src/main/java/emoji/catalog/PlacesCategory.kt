package emoji.catalog

import emoji.EmojiCategory

class PlacesCategory : EmojiCategory {
    override fun getItems() = emojis

    override fun getLocalizedNames() = mapOf(
        "en" to "Places",
        "de" to "Orte",
    )

    private companion object {
        // Built once and shared by all instances; items run A, then B, then C.
        private val emojis: List<EmojiEntry> =
            PlacesEmojisA.emojis +
                    PlacesEmojisB.emojis +
                    PlacesEmojisC.emojis
    }
}
