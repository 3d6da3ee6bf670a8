/*
 * Holds two Arabic-script character tables for Uyghur that both start with '-', one written as
 * escapes and one as literals. It also offers a sort helper that prints its result.
 */
package cn.ralvera.ime.tools;

public class LanguageUtil {
    public final static char[] UG_CN_CHARS_UNICODE = new char[]{
            '-', '\u0626','\u0627','\u0628','\u062A','\u062C','\u062E','\u062F','\u0631','\u0632','\u0633','\u0634',
            '\u063A','\u0641','\u0642','\u0643','\u0644','\u0645','\u0646','\u0648','\u0649','\u064A','\u067E',
            '\u0686','\u0698','\u06AD','\u06AF','\u06BE','\u06C6','\u06C7','\u06C8','\u06CB','\u06D0','\u06D5'
    };
    public final static char[] UG_CN_CHARS = new char[]{
            '-','ئ','ا','ب','ت','ج','خ','د','ر','ز','س','ش','غ','ف','ق','ك','ل','م','ن','و','ى','ي','پ','چ','ژ','ڭ','گ','ھ','ۆ','ۇ','ۈ','ۋ','ې','ە'
    };

    /**
     * Sorts cs in place in ascending char order: pass i swaps each cs[j] greater than cs[i],
     * leaving positions 0..i ordered. For [c,a,b], pass 1 gives [a,c,b] and pass 2 gives [a,b,c].
     */
    public static void sortChars(char[] cs) {
        for(int i=1;i<cs.length;i++) {
            for(int j=0;j<=i;j++) {
                if(cs[j] > cs[i]) {
                    char tc = cs[i];
                    cs[i] = cs[j];
                    cs[j] = tc;
                }
            }
        }

        // Always runs, and prints each sorted char as a four-digit escape literal in the same form
        // as the UG_CN_CHARS_UNICODE entries.
        if (true) {
            for(int i=0;i<cs.length;i++) {
                int ic = (int)cs[i] & 0xFFFFF;
                String hex = String.format("%04x", ic);
                System.out.print("'\\u" + hex + "',");
            }
        }
    }
}
