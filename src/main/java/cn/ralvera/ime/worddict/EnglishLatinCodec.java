/*
 * Encodes one character at a time through a fixed table of letter-and-key rows, rather than
 * replacing whole substrings. Decode maps keys back to letters, and both file name methods reuse
 * encode, returning null when it fails.
 */
package cn.ralvera.ime.worddict;

public class EnglishLatinCodec extends BaseLatinCodec {
	public static String[][] map = {
			{ "i", "q" },
			{ "a", "w" },
			{ "a7", "e" },
			{ "b", "r" },
			{ "p", "t" },
			{ "t", "y" },
			{ "j", "u" },
			{ "q", "i" },
			{ "h", "o" },
			{ "d", "p" },
			{ "r", "a" },
			{ "z", "s" },
			{ "y", "d" },
			{ "s", "f" },
			{ "x", "g" },
			{ "h7", "h" },
			{ "f", "j" },
			{ "q7", "k" },
			{ "k", "l" },
			{ "g", "z" },
			{ "l", "x" },
			{ "ng", "c" },
			{ "m", "v" },
			{ "n", "b" },
			{ "h7", "n" },
			{ "o", "m" },
			{ "u", "7" },
			{ "o7", "6" },
			{ "o7", "5" },
			{ "w", "4" },
			{ "e", "3" },
			{ "i7", "2" },
			{ "y7", "1" },
	};

	public EnglishLatinCodec(String folderPath) {
		super(folderPath);
	}

	/**
	 * Returns the first matching row, or -1. It searches the letter column when plain_index is
	 * true and the key column otherwise, so only single-character entries can ever match.
	 */
	private static int indexOfChar(char s, boolean plain_index) {
		String code = s + "";
		int i = 0, n = map.length;

		while (i < n) {
			if (plain_index && map[i][0].equals(code))
				return i;
			if (!plain_index && map[i][1].equals(code))
				return i;
			i++;
		}
		return -1;
	}

	@Override
	public String encode(String input) {
		StringBuilder sb = new StringBuilder(input);
		int len = sb.length();
		for(int i = 0; i<len; i++) {
			int index = indexOfChar(input.charAt(i), true);
			// Only an unmapped first character gives null; later unmapped characters are kept.
			// Every key is one character, so positions in sb and input stay aligned.
			if(index < 0 && i == 0) {
				return null;
			}
			if(index >= 0) {
				sb.replace(i, i + 1, map[index][1]);
			}
		}
		return sb.toString();
	}

	@Override
	public String decode(String input) {
		StringBuilder sb = new StringBuilder();
		int len = input.length();

		for(int i = 0; i<len; i++) {
			int index = indexOfChar(input.charAt(i), false);
			// Characters with no key row are dropped rather than copied.
			if(index >= 0)
				sb.append(map[index][0]);
		}

		return sb.toString();
	}

	@Override
	public String encodeFileName(String s) {
		s = encode(s);
		if (s == null || s.isEmpty())
			return null;
		if (s.length() > 0)
			s = s.charAt(0) + "_more.txt";
		else
			s = s.charAt(0) + ".txt";
		return s;
	}

	@Override
	public String encodeDictFileName(String s) {
		s = encode(s);
		if (s == null || s.isEmpty())
			return null;

		int addNum = 13;
		if (s.length() < 8)
			addNum = 1;
		else if (s.length() < 10)
			addNum = 8;
		else if (s.length() < 13)
			addNum = 10;
		// No leading q is skipped here. For example, "in" encodes to "qb", length 2, giving "q1".
		String s0 = s.substring(0, 1);
		if (!s0.equals(""))
			s0 += addNum;
		return s0;
	}
}
