/*
 * Describes one keyboard layout: its type, numeric language code, name, tag, two-slot icon,
 * background and toolbar resources, and its keys. It also converts between language codes 101 to
 * 105 and NurIME.KeyboardLocale in both directions.
 */
package cn.ralvera.ime.skin;

import cn.ralvera.ime.NurIME;

import java.util.LinkedList;
import java.util.List;

public class Layout {
    public short type;
    public short language;
    public short languageIndex;
    public short languageDir;
    public int packResId;

    public String name;
    public String tag;
    public int[] iconResId = {0, 0};
    public int[] selectedIconResId = {0, 0};
    public int[] bgResId = {0, 0};
    public int[] bgColor = {0, 0};
    public int[] toolbarIconResId = {0, 0};
    public int[] toolbarSelectedIconResId = {0, 0};
    public List<Key> keys = new LinkedList<>();

    @Override
    public String toString() {
        return "name:" + name + "   tag:" + tag + "   type:" + type + "   keys:" + keys.size();
    }

    /**
     * Example: language 103 gives Uyghur, and any code outside 101 to 105 gives Unknown.
     */
    public NurIME.KeyboardLocale locale() {
        return localeByShortVal(language);
    }

    /**
     * Uses only its argument, not this layout's fields.
     */
    public NurIME.KeyboardLocale localeByShortVal(short language) {
        switch (language) {
            case 101:
                return NurIME.KeyboardLocale.Chinese;
            case 102:
                return NurIME.KeyboardLocale.English;
            case 103:
                return NurIME.KeyboardLocale.Uyghur;
            case 104:
                return NurIME.KeyboardLocale.Kazak;
            case 105:
                return NurIME.KeyboardLocale.Kirgiz;
            default:
                return NurIME.KeyboardLocale.Unknown;
        }
    }

    /**
     * Inverse of localeByShortVal for the five known locales. Any other locale returns 0, which
     * maps back to Unknown. A null locale throws NullPointerException at the switch.
     */
    public static int layoutIdByLocale(NurIME.KeyboardLocale locale) {
        switch (locale) {
            case Chinese:
                return 101;
            case English:
                return 102;
            case Uyghur:
                return 103;
            case Kazak:
                return 104;
            case Kirgiz:
                return 105;
            default:
                return 0;
        }
    }

    /**
     * Compares the raw code with 101, the same code that locale() maps to Chinese.
     */
    public boolean isChineseLayout() {
        return language == 101;
    }
}
