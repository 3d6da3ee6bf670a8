/*
 * Maps typed letters to key codes and back, and derives from the encoded text the names of the
 * word dictionary files. A factory picks a subclass by locale. The base encode and decode walk the
 * paired letter and keys arrays, and both file name methods build on encode.
 */
package cn.ralvera.ime.worddict;

import cn.ralvera.ime.tools.AppConfig;

public abstract class BaseLatinCodec {
	public String[] letter;
	public String[] keys;
	private String folderPath;

	/**
	 * 根据不同地区获取不同编码
	 * @param locale 地区
	 * @param folderPath 词座数据文件存储目录
	 * @return codec 子类对象
	 */

	public static BaseLatinCodec codecByLocale(String locale, String folderPath) {
		switch (locale) {
			case "ug_CN":
				return  new UyghurLatinCodec(folderPath);
			case "kz_CN":
				return  new KazakLatinCodec(folderPath);
			case "kg_CN":
				return  new KirgizLatinCodec(folderPath);
			case "en_US":
				// Unknown locales fall through to the Uyghur codec below. For en_US, a language
				// index setting selects one of four codecs, with English as the default.
				if(AppConfig.getLanguageIndex(102) == 1)
					return  new UyghurTrueLatinCodec(folderPath);
				else if(AppConfig.getLanguageIndex(102) == 2)
					return new KazakSlavianCodec(folderPath);
				else if(AppConfig.getLanguageIndex(102) == 3)
					return new KirgizSlavianCodec(folderPath);
				else
					return  new EnglishLatinCodec(folderPath);
		}
		return new UyghurLatinCodec(folderPath);
	}

	public BaseLatinCodec(String folderPath) {
		this.folderPath = folderPath;
	}

	public String folderPath() {
		return folderPath;
	}

	public String encode(String input) {
		String string = input;
		for (int n = 0; n < letter.length; n++) {
			// Each replacement works on the previous result, so pair order changes the output
			// whenever a key contains a later letter.
			string = string.replace(letter[n], keys[n]);
		}
		return string;
	}

	public String decode(String input) {
		String string = input;
		for (int n = 0; n < letter.length; n++) {
			string = string.replace(keys[n], letter[n]);
		}
		return string;
	}

	//通过字符串获取编码后文件名
	public String encodeFileName(String s) {
		s = encode(s);
		if (s.charAt(0) == 'q')
			s = s.substring(1);
		if (s.length() > 0)
			s = s.charAt(0) + "_more.txt";
		else
			s = s + ".txt";
		return s;
	}

	//通过字符串获取编码后词座文件名
	public String encodeDictFileName (String input) {
		input = encode(input);
		// Under 8 characters gives 1, 8 to 9 gives 8, 10 to 12 gives 10, and longer codes keep 13.
		// For example, a 9-character code starting with x yields "x8".
		int addNum = 13;
		if (input.length() < 8)
			addNum = 1;
		else if (input.length() < 10)
			addNum = 8;
		else if (input.length() < 13)
			addNum = 10;
		String s0 = "";
		if (input.length() > 1) {
			s0 = input.substring(0, 1);
			// A leading q defers to the second character. A code starting with qq, or of length
			// one or less, yields an empty name with no number.
			if (s0.equals("q")) {
				s0 = input.substring(1, 2);
				if (s0.equals("q"))
					s0 = "";
			}
		}
		if (!s0.equals(""))
			s0 += addNum;
		return s0;
	}

}
