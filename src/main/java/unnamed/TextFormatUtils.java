package unnamed;

import android.text.Html;

/**
 * Turns display text that may carry simple HTML markup (bold, colour, line breaks) into styled
 * text for a TextView.
 */
public class TextFormatUtils {

    public static CharSequence format(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }
}
