package cn.ralvera.ime.worddict;

/**
 * Kirgiz in Arabic script: each letter has one key character in the word files; the hamza mark
 * is 'q'.
 */
public class KirgizLatinCodec extends BaseLatinCodec {

	public KirgizLatinCodec(String folderPath) {
		super(folderPath);
		letter = new String[]{
				"ٴ", "ا", "ە", "ب", "پ", "ت", "ج", "چ", "د", "ر", "ز", "س", "ش", "ع", "ف", "ق",
				"ك", "گ", "ڭ", "ل", "م", "ن", "ھ", "و", "ۅ", "ۇ", "ۉ", "ې", "ى", "ي"
		};
		keys = new String[]{
				"q", "w", "e", "r", "t", "y", "u", "i", "p", "a", "s", "d", "f", "g", "h", "j",
				"k", "l", "c", "x", "z", "v", "b", "n", "m", "7", "6", "5", "4", "3"
		};
	}
}
