/*
 * Converts Uyghur Arabic-script text to Latin letters. latin and uyghur are parallel arrays in
 * which each index pairs one letter with its Latin spelling.
 */
package cn.ralvera.ime.tools;

public class UyghurLatinTransformer {
    private static String[] latin = new String[]{"`", "a", "e", "b", "p", "t", "j", "ch", "x", "d", "r", "zh", "z", "sh", "s",
            "gh", "f", "q", "k", "ng", "l", "g", "m", "n", "h", "o", "u", "ö", "ü", "w", "ë", "i", "y"};
    private static String[] uyghur = new String[]{"ئ", "ا", "ە", "ب", "پ", "ت", "ج", "چ", "خ", "د", "ر", "ژ", "ز", "ش", "س",
            "غ", "ف", "ق", "ك", "ڭ", "ل", "گ", "م", "ن", "ھ", "و", "ۇ", "ۆ", "ۈ", "ۋ", "ې", "ى", "ي"};

    public static String toLatin(String text) {
        String newStr = text;
        for (int i = 0; i < uyghur.length; i++) {
            // Each pass replaces every occurrence of one letter; characters not in the table pass
            // through unchanged.
            newStr = newStr.replace(uyghur[i], latin[i]);

        }
        // Backticks elsewhere in the text are kept.
        if (newStr.startsWith("`")) { // drop a leading hamza marker
            newStr = newStr.substring(1);
        }
        return newStr;
    }

}
