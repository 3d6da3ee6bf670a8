package emoji.catalog

import emoji.EmojiItem

// The emojis of each category, split into parts that the categories join in order.
// Each list is one space-separated string of emoji sequences.

/** Smiling faces. */
internal object FacesEmojisA {
    val emojis: List<EmojiItem> = "😀 😃 😄 😁 😆 😅 🤣 😂 🙂 🙃 🫠 😉 😊 😇"
        .split(" ").map(::EmojiItem)
}

/** Affection, tongue and hand faces. */
internal object FacesEmojisB {
    val emojis: List<EmojiItem> = "🥰 😍 🤩 😘 😗 ☺️ 😚 😙 🥲 😋 😛 😜 🤪 😝 🤑 🤗 🤭 🫢 🫣 🤫 🤔 🫡"
        .split(" ").map(::EmojiItem)
}

/** Neutral, skeptical and sleepy faces. */
internal object FacesEmojisC {
    val emojis: List<EmojiItem> = "🤐 🤨 😐 😑 😶 🫥 😏 😒 🙄 😬 🤥 😌 😔 😪 🤤 😴"
        .split(" ").map(::EmojiItem)
}

/** Unwell faces and faces with hats or glasses. */
internal object FacesEmojisD {
    val emojis: List<EmojiItem> = "😷 🤒 🤕 🤢 🤮 🤧 🥵 🥶 🥴 😵 🤯 🤠 🥳 🥸 😎 🤓 🧐"
        .split(" ").map(::EmojiItem)
}

/** Concerned faces. */
internal object FacesEmojisE {
    val emojis: List<EmojiItem> = "😕 🫤 😟 🙁 ☹️ 😮 😯 😲 😳 🥺 🥹 😦 😧 😨 😰 😥 😢 😭 😱 😖 😣 😞 😓 😩 😫 🥱"
        .split(" ").map(::EmojiItem)
}

/** Negative faces, costume faces and cat faces. */
internal object FacesEmojisF {
    val emojis: List<EmojiItem> = "😤 😡 😠 🤬 😈 👿 💀 ☠️ 💩 🤡 👹 👺 👻 👽 👾 🤖 😺 😸 😹 😻 😼 😽 🙀 😿 😾"
        .split(" ").map(::EmojiItem)
}

/** Mammals and birds. */
internal object NatureEmojisA {
    val emojis: List<EmojiItem> = "🐵 🐒 🦍 🐶 🐕 🐩 🐺 🦊 🐱 🐈 🦁 🐯 🐴 🦄 🦓 🐮 🐷 🐗 🐭 🐹 🐰 🐻 🐨 🐼 🐔 🐧 🐦 🦅 🦆 🦉"
        .split(" ").map(::EmojiItem)
}

/** Reptiles, sea animals, bugs and plants. */
internal object NatureEmojisB {
    val emojis: List<EmojiItem> = "🐸 🐢 🦎 🐍 🐳 🐬 🐟 🐠 🐙 🦋 🐌 🐛 🐜 🐝 🐞 💐 🌸 🌹 🌺 🌻 🌼 🌷 🌱 🌲 🌳 🌴 🌵 🍀 🍁 🍂"
        .split(" ").map(::EmojiItem)
}

/** Fruit and vegetables. */
internal object FoodEmojisA {
    val emojis: List<EmojiItem> = "🍇 🍈 🍉 🍊 🍋 🍌 🍍 🥭 🍎 🍏 🍐 🍑 🍒 🍓 🥝 🍅 🥥 🥑 🍆 🥔 🥕 🌽 🌶️ 🥒 🥦 🧄 🧅 🍄"
        .split(" ").map(::EmojiItem)
}

/** Prepared food, sweets and drinks. */
internal object FoodEmojisB {
    val emojis: List<EmojiItem> = "🍞 🥐 🥖 🧀 🍖 🍗 🥩 🍔 🍟 🍕 🌭 🥪 🌮 🌯 🍳 🍲 🥗 🍿 🍚 🍜 🍝 🍣 🍤 🍦 🍩 🍪 🎂 🍰 🍫 🍬 🍭 🍯 ☕ 🍵 🥛 🍺 🍷"
        .split(" ").map(::EmojiItem)
}

/** Events, awards, sports and games. */
internal object ActivitiesEmojis {
    val emojis: List<EmojiItem> = "🎃 🎄 🎆 🎇 🎈 🎉 🎊 🎀 🎁 🏆 🏅 🥇 🥈 🥉 ⚽ ⚾ 🏀 🏐 🏈 🎾 🏓 🏸 🥊 🎯 🎮 🎲 ♟️ 🎨 🧩 🎣 ⛸️ 🎿"
        .split(" ").map(::EmojiItem)
}

/** The globe, landscapes and buildings. */
internal object PlacesEmojisA {
    val emojis: List<EmojiItem> = "🌍 🌎 🌏 🗺️ 🏔️ ⛰️ 🌋 🏕️ 🏖️ 🏜️ 🏝️ 🏠 🏡 🏢 🏣 🏥 🏦 🏨 🏫 🏬 🏭 🏯 🏰 🕌 ⛪ 🕍 ⛲ ⛺ 🌁 🌃 🌆 🌇 🌉"
        .split(" ").map(::EmojiItem)
}

/** Land transport. */
internal object PlacesEmojisB {
    val emojis: List<EmojiItem> = "🚂 🚃 🚄 🚅 🚆 🚇 🚉 🚌 🚎 🚑 🚒 🚓 🚕 🚗 🚙 🚚 🚛 🚜 🏎️ 🏍️ 🛵 🚲 🛴 🚦 🚧 ⛽"
        .split(" ").map(::EmojiItem)
}

/** Boats, aircraft, time, sky and weather. */
internal object PlacesEmojisC {
    val emojis: List<EmojiItem> = "⚓ ⛵ 🚤 🛳️ 🚢 ✈️ 🛫 🛬 🚁 🚀 🛸 ⌛ ⏰ 🌑 🌕 🌙 ☀️ ⭐ 🌟 ☁️ ⛅ 🌈 ☔ ⚡ ❄️ ⛄ 🔥 💧 🌊"
        .split(" ").map(::EmojiItem)
}

/** Clothing, sound, music and phones. */
internal object ObjectsEmojisA {
    val emojis: List<EmojiItem> = "👓 🕶️ 👔 👕 👖 🧣 🧤 👗 👘 👙 👛 👜 🎒 👞 👟 👠 👑 🎩 💄 💍 🔇 🔊 📢 🔔 🎵 🎶 🎤 🎧 📻 🎸 🎹 🎺 🎻 🥁 📱 📞"
        .split(" ").map(::EmojiItem)
}

/** Computers, video, light, books and money. */
internal object ObjectsEmojisB {
    val emojis: List<EmojiItem> = "🔋 🔌 💻 🖥️ 🖨️ ⌨️ 🖱️ 💾 💿 📀 🎥 📺 📷 📹 🔍 💡 🔦 🏮 📔 📕 📖 📚 📰 🔖 💰 💴 💵 💶 💳 💎"
        .split(" ").map(::EmojiItem)
}

/** Mail, writing, office, locks, tools, medicine and household. */
internal object ObjectsEmojisC {
    val emojis: List<EmojiItem> = "✉️ 📧 📦 📮 ✏️ ✒️ 🖊️ 📝 💼 📁 📅 📌 📎 ✂️ 🔒 🔓 🔑 🔨 🛠️ 🔧 🔩 ⚙️ 🧲 💉 💊 🩺 🚪 🛏️ 🛋️ 🚽 🚿 🛁 🧴 🧹 🧺 🧻 🧼 🛒"
        .split(" ").map(::EmojiItem)
}

/** Hearts, emotion marks and warnings. */
internal object SymbolsEmojisA {
    val emojis: List<EmojiItem> = "❤️ 🧡 💛 💚 💙 💜 🖤 🤍 🤎 💔 ❣️ 💕 💞 💓 💗 💖 💘 💝 💯 💢 💥 💫 💦 💨 💬 💭 💤 ⚠️ 🚸 ⛔ 🚫 🚭 🔞"
        .split(" ").map(::EmojiItem)
}

/** Arrows, religious signs and the zodiac. */
internal object SymbolsEmojisB {
    val emojis: List<EmojiItem> = "⬆️ ↗️ ➡️ ↘️ ⬇️ ↙️ ⬅️ ↖️ ↕️ ↔️ 🔄 🔙 🔚 🔛 🔜 🔝 ☪️ ☮️ ☯️ ✡️ 🕉️ ♈ ♉ ♊ ♋ ♌ ♍ ♎ ♏ ♐ ♑ ♒ ♓"
        .split(" ").map(::EmojiItem)
}

/** Media controls, maths, punctuation, keycaps and shapes. */
internal object SymbolsEmojisC {
    val emojis: List<EmojiItem> = "▶️ ⏸️ ⏹️ ⏺️ ⏩ ⏪ 🔀 🔁 ➕ ➖ ✖️ ➗ ♾️ ‼️ ⁉️ ❓ ❗ ✅ ❌ ⭕ 0️⃣ 1️⃣ 2️⃣ 3️⃣ 4️⃣ 5️⃣ 6️⃣ 7️⃣ 8️⃣ 9️⃣ 🔟 🔴 🟠 🟡 🟢 🔵 🟣 ⚫ ⚪ 🟥 🟦 🔶 🔷"
        .split(" ").map(::EmojiItem)
}

/** Flags that are not countries. */
internal object FlagsEmojisA {
    val emojis: List<EmojiItem> = "🏁 🚩 🎌 🏴 🏳️ 🏳️‍🌈 🇺🇳 🇪🇺"
        .split(" ").map(::EmojiItem)
}

/** Country flags, A to I. */
internal object FlagsEmojisB {
    val emojis: List<EmojiItem> = "🇦🇪 🇦🇫 🇦🇷 🇦🇹 🇦🇺 🇦🇿 🇧🇪 🇧🇩 🇧🇷 🇨🇦 🇨🇭 🇨🇳 🇩🇪 🇩🇰 🇪🇬 🇪🇸 🇫🇮 🇫🇷 🇬🇧 🇬🇷 🇮🇩 🇮🇪 🇮🇳 🇮🇷 🇮🇹"
        .split(" ").map(::EmojiItem)
}

/** Country flags, J to Z. */
internal object FlagsEmojisC {
    val emojis: List<EmojiItem> = "🇯🇵 🇰🇬 🇰🇷 🇰🇿 🇲🇳 🇲🇽 🇲🇾 🇳🇱 🇳🇴 🇳🇿 🇵🇰 🇵🇱 🇵🇹 🇶🇦 🇷🇺 🇸🇦 🇸🇪 🇸🇬 🇹🇭 🇹🇯 🇹🇲 🇹🇷 🇺🇦 🇺🇸 🇺🇿"
        .split(" ").map(::EmojiItem)
}
