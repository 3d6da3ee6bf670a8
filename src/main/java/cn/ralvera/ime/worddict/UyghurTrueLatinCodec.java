/*
 * Converts Uyghur Latin text to key sequences and back by way of the Arabic-script letters in
 * middle, which pair by position with letter and keys.
 */
package cn.ralvera.ime.worddict;

public class UyghurTrueLatinCodec extends BaseLatinCodec{
	
	String hmz = "wem76532" ;
	String[] middle ;

	
	public UyghurTrueLatinCodec(String locale) {
		super(locale.replace("en_US", "ug_CN"));
		
		letter =new String []{
				"`"  ,"a"  ,"e"  ,"b"  ,"p"  ,"t"  ,"j"  ,"ch" ,"x"  ,"d" ,"r","zh" ,"z","sh" ,"s"  ,"gh"
				,"f"  ,"q"   ,"k"  ,"ng" ,"l"  ,"g"   ,"m"  ,"n"  ,"h" ,"o"  ,"u"  ,"ö"  ,"ü"   ,"w"   ,"ë"  ,"i"   ,"y"  
		} ;
		middle =new String []{
				"ئ" ,"ا" ,"ە" ,"ب" ,"پ"  ,"ت"  ,"ج" ,"چ" ,"خ" ,"د" ,"ر" ,"ژ","ز" ,"ش","س" ,"غ"   ,"ف" 
				,"ق" ,"ك" ,"ڭ" ,"ل" ,"گ"  ,"م" ,"ن" ,"ھ" ,"و"  ,"ۇ"  ,"ۆ" ,"ۈ" ,"ۋ" ,"ې"    ,"ى" ,"ي"   
		};
		keys = new String[] {
				"q" ,"w" ,"e" ,"r"  ,"t" ,"y" ,"u" ,"i" ,"o"  ,"p" ,"a"  ,"d" ,"s" ,"g"  ,"f" ,"h" ,
				"j","k","l" ,"c" ,"x" ,"z" ,"v" ,"b" ,"n","m"  ,"7" ,"6" ,"5" ,"4" ,"3"  , "2" ,"1"
		};
	}
        
	@Override
	public String encode(String s) {
		// Digraphs such as ch, sh and ng come before their single letters, so they are replaced
		// first. The Arabic step keeps keys from being replaced again as Latin letters. For
		// example, ab becomes اب, then wr, then qwr.
		for (int i = 0; i < letter.length; i++) {
			s = s.replace(letter[i], middle[i]);
		}
		for (int i = 0; i < letter.length; i++) {
			s = s.replace(middle[i], keys[i]);
		}
		// a word starting with a vowel key gets the hamza key in front
		return hmz.contains(""+s.charAt(0)) ? "q"+s :s;
	}
	
	@Override
	public String decode(String s) {
		for (int i = 0; i < keys.length; i++) {
			s = s.replace(keys[i], middle[i]);
		}
		for (int i = 0; i < letter.length; i++) {
			s = s.replace(middle[i], letter[i]);
		}
		// The backtick pairs with ئ, whose key is q, so the leading q added by encode is dropped:
		// qwr gives ab.
		return s.startsWith("`") ? s.substring(1) :s;
	}
}
