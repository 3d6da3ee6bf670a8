package cn.ralvera.ime.worddict;

/**
 * Kirgiz in Cyrillic script, typed on the English keyboard; its word files sit in the Kirgiz
 * folder. Each of the 36 letters has one key character, a letter or a digit.
 */
public class KirgizSlavianCodec extends BaseLatinCodec {

	public KirgizSlavianCodec(String locale) {
		super(locale.replace("en_US", "kg_CN"));
		letter = new String[]{
				"а", "б", "в", "г", "д", "е", "ё", "ж", "з", "и", "й", "к", "л", "м", "н", "ң", "о", "ө",
				"п", "р", "с", "т", "у", "ү", "ф", "х", "ц", "ч", "ш", "щ", "ъ", "ы", "ь", "э", "ю", "я"
		};
		// keys[i] is typed for letter[i]; both arrays keep the same length and order.
		keys = new String[]{
				"a", "b", "v", "g", "d", "e", "1", "j", "z", "i", "y", "k", "l", "m", "n", "2", "o", "3",
				"p", "r", "s", "t", "u", "4", "f", "h", "c", "q", "w", "5", "6", "x", "7", "8", "9", "0"
		};
	}
}
