package cn.ralvera.ime.worddict;

/**
 * Uyghur in Arabic script: each letter has one key character in the word files. The hamza seat
 * is 'q', so a word starting with a vowel starts with 'q'.
 */
public class UyghurLatinCodec extends BaseLatinCodec {

	public UyghurLatinCodec(String folderPath) {
		super(folderPath);
		letter = new String[]{
				"ئ", "ا", "ە", "ب", "پ", "ت", "ج", "چ", "خ", "د", "ر", "ژ", "ز", "ش", "س", "غ", "ف",
				"ق", "ك", "ڭ", "ل", "گ", "م", "ن", "ھ", "و", "ۇ", "ۆ", "ۈ", "ۋ", "ې", "ى", "ي"
		};
		keys = new String[]{
				"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "d", "s", "g", "f", "h", "j",
				"k", "l", "c", "x", "z", "v", "b", "n", "m", "7", "6", "5", "4", "3", "2", "1"
		};
	}
}
