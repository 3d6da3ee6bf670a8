package emoji;

import emoji.catalog.ActivitiesCategory;
import emoji.catalog.FacesCategory;
import emoji.catalog.FlagsCategory;
import emoji.catalog.FoodCategory;
import emoji.catalog.NatureCategory;
import emoji.catalog.ObjectsCategory;
import emoji.catalog.PlacesCategory;
import emoji.catalog.SymbolsCategory;

/**
 * Holds the system emoji categories. init runs once from the application; the keyboard's emoji
 * panel then reads them through INSTANCE.
 */
public final class EmojiManager {
    public static final EmojiManager INSTANCE = new EmojiManager();

    private volatile EmojiCategory[] categories;
    private volatile EmojiRenderer renderer;

    private EmojiManager() {
    }

    /**
     * Installs the renderer that draws system emojis and builds the categories in panel order
     * (faces, nature, food, activities, places, objects, symbols, flags).
     */
    public static void init(EmojiRenderer renderer) {
        EmojiCategory[] loaded = {
                new FacesCategory(),
                new NatureCategory(),
                new FoodCategory(),
                new ActivitiesCategory(),
                new PlacesCategory(),
                new ObjectsCategory(),
                new SymbolsCategory(),
                new FlagsCategory(),
        };
        INSTANCE.renderer = renderer;
        INSTANCE.categories = loaded;
    }

    /**
     * The categories built by init; calling this before init is a programming error.
     */
    public EmojiCategory[] getCategories() {
        EmojiCategory[] result = categories;
        if (result == null) {
            throw new IllegalStateException("EmojiManager.init has not been called");
        }
        return result;
    }
}
