package cn.ralvera.ime.worddict;

/**
 * Kazakh in Arabic script: each letter has one key character in the word files; the hamza mark
 * is 'q'.
 */
public class KazakLatinCodec extends BaseLatinCodec {

	public KazakLatinCodec(String folderPath) {
		super(folderPath);
		letter = new String[]{
				"ٴ", "ا", "ٵ", "ب", "پ", "ت", "ج", "ح", "چ", "د", "ر", "ز", "س", "ش", "ع", "ف",
				"ق", "ك", "گ", "ڭ", "ل", "م", "ن", "ھ", "ە", "و", "ٶ", "ۇ", "ٷ", "ۋ", "ى", "ي"
		};
		keys = new String[]{
				"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
				"j", "k", "l", "c", "x", "z", "v", "b", "n", "m", "7", "6", "5", "4", "3", "2"
		};
	}
}
