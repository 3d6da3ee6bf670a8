package app.registry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import emoji.EmojiItem;

/**
 * The emoji panel's recently used system emojis, most recent first, kept as a JSON array of their
 * unicode texts in the "emoji_history" preferences. A used emoji moves to the front instead of
 * standing twice; past 30 the oldest are dropped.
 */
public class EmojiHistory {

    private static final String PREFS = "emoji_history";
    private static final String KEY_RECENT = "recent";
    private static final int MAX_RECENT = 30;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final List<String> recent = new ArrayList<>();

    public EmojiHistory(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            String[] stored = gson.fromJson(preferences.getString(KEY_RECENT, "[]"), String[].class);
            if (stored != null) {
                for (String unicode : stored) {
                    if (!TextUtils.isEmpty(unicode)) {
                        recent.add(unicode);
                    }
                }
            }
        } catch (Exception e) {
            // Unreadable history starts empty.
            recent.clear();
        }
    }

    public List<EmojiItem> getHistory() {
        List<EmojiItem> items = new ArrayList<>(recent.size());
        for (String unicode : recent) {
            items.add(new EmojiItem(unicode));
        }
        return items;
    }

    public void addToHistory(EmojiItem item) {
        if (item == null || TextUtils.isEmpty(item.getUnicode())) {
            return;
        }
        recent.remove(item.getUnicode());
        recent.add(0, item.getUnicode());
        if (recent.size() > MAX_RECENT) {
            recent.subList(MAX_RECENT, recent.size()).clear();
        }
        preferences.edit().putString(KEY_RECENT, gson.toJson(recent)).apply();
    }
}
