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

    private EmojiManager() {
    }

    /**
     * Builds the categories in panel order (faces, nature, food, activities, places, objects,
     * symbols, flags) and reports how many emojis were loaded to the sink.
     */
    public static void init(EmojiLogSink sink) {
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
        int count = 0;
        for (EmojiCategory category : loaded) {
            count += category.getItems().size();
        }
        INSTANCE.categories = loaded;
        sink.log("EmojiManager: " + loaded.length + " categories, " + count + " emojis");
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
