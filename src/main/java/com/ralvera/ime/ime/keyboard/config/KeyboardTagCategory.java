/*
 * Sorts keyboard layouts into families by checking whether a layout's tag string exactly equals
 * one of a fixed set of constants. Each single-layout check hands off to matchesTag. The family
 * checks for Kazakh, Uyghur, Kirgiz and Chinese OR those single checks together. isRtlKeyboard is
 * built on the Uyghur, Kazakh and Kirgiz families. A null tag never matches any constant.
 */
package com.ralvera.ime.ime.keyboard.config;

/**
 * Fields declared in an interface are implicitly public static final, so every tag here is a
 * compile-time constant that implementers and callers share.
 */
public interface KeyboardTagCategory {
    String TAG_KAZAKH_STANDARD = "ولشەمى تاقتا";
    String TAG_KAZAKH_FULL = "تولىق تاقتا";
    String TAG_KAZAKH_CLASSIC = "كلاسسيكالىق تاقتا";

    /**
     * The escape form compiles to the same String as typing the characters literally would, so
     * matchesTag compares it the same way as the other tags.
     */
    String TAG_KIRGIZ_STANDARD = "\u06c5\u0644\u0686\u06c5\u0645\u062f\u06c9 \u062a\u0627\u0642\u062a\u0627";
    String TAG_KIRGIZ_FULL = "تولۇق تامعالۇۇ تاقتا";

    String TAG_ENGLISH_STANDARD = "Standard";

    String TAG_UYGHUR_STANDARD = "ئۆلچەملىك تاختا";
    String TAG_UYGHUR_EASY = "قولاي تاختا";
    String TAG_UYGHUR_PISTA = "پىستە";
    String TAG_UYGHUR_FULL = "پۈتۈن ھەرپلىك";
    String TAG_UYGHUR_CHUBAO = "چۇباۋ تاختا";
    String TAG_UYGHUR_IOS = "iOS تاختا";

    String TAG_ENGLISH_LATIN = "Uyghur Latin";
    String TAG_ENGLISH_CYRILLIC_KAZAKH = "Казакша славиян";
    String TAG_ENGLISH_CYRILLIC_KIRGIZ = "Кыргызча славян";

    String TAG_CHINESE_STANDARD = "标准键盘";
    String TAG_CHINESE_NINE_GRID = "九格键盘";
    String TAG_CHINESE_HANDWRITING = "手写键盘";

    String TAG_NUMBER = "سانلىق تاختا";
    String NAME_NUMBER = "رەقەم";

    static boolean isKazakhKeyboard(String tag) {
        return isKazakhStandard(tag) ||
                isKazakhFull(tag) ||
                isKazakhClassic(tag);
    }

    static boolean isKazakhStandard(String tag) {
        return matchesTag(tag, TAG_KAZAKH_STANDARD);
    }

    static boolean isKazakhFull(String tag) {
        return matchesTag(tag, TAG_KAZAKH_FULL);
    }

    static boolean isKazakhClassic(String tag) {
        return matchesTag(tag, TAG_KAZAKH_CLASSIC);
    }

    static boolean isUyghurStandard(String tag) {
        return matchesTag(tag, TAG_UYGHUR_STANDARD);
    }

    static boolean isUyghurEasy(String tag) {
        return matchesTag(tag, TAG_UYGHUR_EASY);
    }

    static boolean isUyghurPista(String tag) {
        return matchesTag(tag, TAG_UYGHUR_PISTA);
    }

    static boolean isUyghurFull(String tag) {
        return matchesTag(tag, TAG_UYGHUR_FULL);
    }

    static boolean isUyghurChubao(String tag) {
        return matchesTag(tag, TAG_UYGHUR_CHUBAO);
    }

    static boolean isUyghurIos(String tag) {
        return matchesTag(tag, TAG_UYGHUR_IOS);
    }

    static boolean isUyghurKeyboard(String tag) {
        return isUyghurStandard(tag)
                || isUyghurEasy(tag)
                || isUyghurPista(tag)
                || isUyghurFull(tag)
                || isUyghurChubao(tag)
                || isUyghurIos(tag);
    }

    static boolean isKirgizKeyboard(String tag) {
        return isKirgizStandard(tag) || isKirgizFull(tag);
    }

    static boolean isKirgizStandard(String tag) {
        return matchesTag(tag, TAG_KIRGIZ_STANDARD);
    }

    static boolean isKirgizFull(String tag) {
        return matchesTag(tag, TAG_KIRGIZ_FULL);
    }

    static boolean isChineseKeyboard(String tag) {
        return isChineseStandard(tag) || isChineseNineGrid(tag) || isChineseHandWriting(tag);
    }

    static boolean isChineseStandard(String tag) {
        return matchesTag(tag, TAG_CHINESE_STANDARD);
    }

    static boolean isChineseNineGrid(String tag) {
        return matchesTag(tag, TAG_CHINESE_NINE_GRID);
    }

    static boolean isChineseHandWriting(String tag) {
        return matchesTag(tag, TAG_CHINESE_HANDWRITING);
    }

    static boolean isEnglishStandard(String tag) {
        return matchesTag(tag, TAG_ENGLISH_STANDARD);
    }

    static boolean isEnglishLatin(String tag) {
        return matchesTag(tag, TAG_ENGLISH_LATIN);
    }

    static boolean isCyrillicKazakh(String tag) {
        return matchesTag(tag, TAG_ENGLISH_CYRILLIC_KAZAKH);
    }

    static boolean isCyrillicKirgiz(String tag) {
        return matchesTag(tag, TAG_ENGLISH_CYRILLIC_KIRGIZ);
    }

    /**
     * Returns true when either argument matches, so a layout counts as numeric by name alone. For
     * example, tag null with name NAME_NUMBER gives true.
     */
    static boolean isNumberKeyboard(String tag, String name) {
        return isNumberKeyboard(tag) || matchesTag(name, NAME_NUMBER);
    }

    static boolean isNumberKeyboard(String tag) {
        return matchesTag(tag, TAG_NUMBER);
    }

    /**
     * Only the Uyghur, Kazakh and Kirgiz families count here. The Cyrillic, Latin, English,
     * Chinese and number tags all return false.
     */
    static boolean isRtlKeyboard(String tag) {
        return isUyghurKeyboard(tag)
                || isKazakhKeyboard(tag)
                || isKirgizKeyboard(tag);
    }

    /**
     * Returns false for every tag, so no layout is excluded from the global popup setting.
     */
    static boolean isKeyPopupExcludedFromGlobalControl(String tag) {
        return false;
    }

    /**
     * The Uyghur Latin tag is the only one that opts out of the global minimal-mode setting.
     */
    static boolean isKeyMinimalModeExcludedFromGlobalControl(String tag) {
        return isEnglishLatin(tag);
    }

    /**
     * Equality is exact and case-sensitive, with no trimming, so "Standard " does not match
     * TAG_ENGLISH_STANDARD. A null on either side yields false rather than a NullPointerException.
     */
    static boolean matchesTag(String tag, String expectedTag) {
        return tag != null && expectedTag != null && tag.equals(expectedTag);
    }
}
