package speech;

import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;

/**
 * Picks the recognition language for a keyboard layout. The voice service knows Uyghur, Chinese
 * and Kazakh; every other layout, and a missing tag, is recognised as Uyghur.
 */
public final class LayoutLanguageMapper {

    private LayoutLanguageMapper() {
    }

    public static String fromLayoutTag(String layoutTag) {
        if (layoutTag == null) {
            return "ug";
        }
        if (KeyboardTagCategory.isChineseKeyboard(layoutTag)) {
            return "zh";
        }
        if (KeyboardTagCategory.isKazakhKeyboard(layoutTag) || KeyboardTagCategory.isCyrillicKazakh(layoutTag)) {
            return "kz";
        }
        return "ug";
    }
}
