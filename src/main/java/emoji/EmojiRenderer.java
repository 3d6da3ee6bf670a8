package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Draws a system emoji (its unicode text) as a Drawable; logging.ConsoleLogSink is the one the
 * application installs.
 */
public interface EmojiRenderer {
    Drawable render(String emoji, Context context);
}
