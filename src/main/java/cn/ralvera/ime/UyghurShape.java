/*
 * Converts Uyghur text written with base Arabic-block letters into joined presentation forms,
 * converts those forms back, and provides character-range tests plus a punctuation-based word
 * splitter. reshape and deshape both depend on allchar, indexed by code point minus 0x621: getCase
 * reads column 1 for join flags, getShape reads columns 2 and up for forms, and deshape reads
 * column 0 for the base letter. The lam-alef ligatures are produced in reshape and expanded back
 * to two letters in deshape.
 */
package cn.ralvera.ime;

import java.util.Vector;

public class UyghurShape {
		/**
		 * Flag bits above the low nibble of a getCase value: reshape tests 0x80 on the previous
		 * letter to choose a left-joined form, and 0x800 on the next letter to add 2 to the form
		 * index.
		 */
		static final char LEFT_CHAR_MASK = 0x80;
		static final char RIGHT_LEFT_CHAR_MASK = 0x880;
		static final char RIGHT_NOLEFT_CHAR_MASK = 0x800;

		/**
		 * Letter classes held in the low nibble of a getCase value, which reshape switches on
		 * after masking with 0x0f.
		 */
		static final char NOTARABIC_CHAR = 0;
		static final char RIGHT_LEFT_CHAR = 0X01;
		static final char RIGHT_LEFT_CHAR_LAM = 0X03;
		static final char RIGHT_NOLEFT_CHAR = 0X04;
		static final char RIGHT_NOLEFT_CHAR_ALEF = 0X06;
		static final char NORIGHT_NOLEFT_CHAR = 0X07;
		static final char TATWEEL_CHAR = 0X08;
		static final char TASHKEEL = 0x0A;
		static final char TANWEEN = 0x0C;
		static final char NOTUSED_CHAR = 0x0F;

		/**
		 * Ligature outputs for lam followed by alef: the RIGHT variant is emitted when the
		 * preceding letter has the RIGHT_LEFT_CHAR bit set.
		 */
		static final char UYGHUR_CHAR_LA = 0xFEFB;
		static final char UYGHUR_CHAR_RIGHT_LA = 0xFEFC;
		public static final String VOWELS = "";
        /**
         * Per-letter rows read as [base char, case flags, shaped forms...]. The row for code point
         * c is at c - 0x621, and getShape reads column form + 2.
         */
        private static final char[][] allchar = {};
        /**
         * Characters after which participle ends a word. A run of them stays attached to the word
         * in front of it.
         */
        static char[] punctuations = {};

	/**
	 * 判断该String是否包含阿拉伯字符。
	 *
	 * @param string 需要判断的文本
	 * @return 包含阿拉伯字符：true, 不包含：false
	 */
	public static boolean isUyghur(String string) {
		boolean isUyghur = false;
		if (string != null) {
			// Tests only the Arabic ranges of isRtlCharacter, so Hebrew text gives false here.
			for (int i = 0; i < string.length(); i++) {
				if (isRtlCharacter(string.charAt(i))) {
					isUyghur = true;
					break;
				}
			}
		}
		return isUyghur;
	}
		public static boolean isUyghurUnshaped(String s)
		{
			boolean result=false;
			if(s!=null)
			{
				for(int i=0;i<s.length();i++)
				{
					if(isUyghurUnshapedCharacter(s.charAt(i)))
					{
						result=true;
						break;
					}
				}
			}
			return result;
		}
		public static boolean hasUyghurCharacters(char[] buf, int offset, int len)
		{
			boolean result=false;
			if(buf==null)
				return result;
			// The loop bound is compared with len directly, so len acts as an end index rather
			// than a count measured from offset. The same holds in the overloads below.
			for(int i=offset;i<len;i++)
			{
				if(isUyghurCharacter(buf[i]))
				{
					result=true;
					break;
				}
			}
			return result;
		}
		public static boolean hasUyghurCharacters(String buf, int offset, int len)
		{
			boolean result=false;
			if(buf==null)
				return result;
			for(int i=offset;i<len;i++)
			{
				if(isUyghurCharacter(buf.charAt(i)))
				{
					result=true;
					break;
				}
			}
			return result;
		}
		public static boolean hasUyghurUnshapedCharacters(char[] buf, int offset, int len)
		{
			boolean result=false;
			if(buf==null)
				return result;
			for(int i=offset;i<len;i++)
			{
				if(isUyghurUnshapedCharacter(buf[i]))
				{
					result=true;
					break;
				}
			}
			return result;
		}
		public static boolean hasUyghurUnshapedCharacters(String buf, int offset, int len)
		{
			boolean result=false;
			if(buf==null)
				return result;
			for(int i=offset;i<len;i++)
			{
				if(isUyghurUnshapedCharacter(buf.charAt(i)))
				{
					result=true;
					break;
				}
			}
			return result;
		}
		public static boolean hasRTLCharacters(char[] buf, int offset, int len)
		{
			boolean result=false;
			if(buf==null)
				return result;
			for(int i=offset;i<len;i++)
			{
				if(isRTLCharacter(buf[i]))
				{
					result=true;
					break;
				}
			}
			return result;
		}
	public static String reshape(CharSequence str)
	{
		return reshape(str.toString());
	}
	public static String reshape(String s)
	{
		if(s==null) return s;
		// Padding with spaces gives every real character a previous (c) and a next (n1) neighbour.
		// Each pass shapes n, the middle of the window. For "ab", s is " ab ", l is 4, and i = 0
		// and 1 shape 'a' and 'b'.
		s=" "+s+" ";
		StringBuilder result=new StringBuilder();
		int l=s.length();
		char p=' ';
		for(int i=0;i<l-2;i++)
		{
			char c=s.charAt(i);
			char n=s.charAt(i+1);
			char n1=s.charAt(i+2);
			int n_res=getCase(n);
			int n1_res=getCase(n1);
			int c_res=getCase(c);
			// A diacritic does not interrupt joining, so its slot is replaced by p, the letter
			// stored before the diacritic was reached.
			c=c_res==TASHKEEL?p:c;
			c_res= getCase(c);
			// needLeftForm picks the form column: it is 0 or 1 depending on whether the previous
			// letter joins toward n, and 2 is added when the next letter carries the 0x800 bit.
			// Values 0 to 3 map to columns 2 to 5.
			int needLeftForm=(c_res&LEFT_CHAR_MASK)==LEFT_CHAR_MASK?1:0;
			switch(n_res&0x0f)
			{
			case NOTARABIC_CHAR:
				result.append(n);
				break;
			case RIGHT_LEFT_CHAR:
			{
				if(n==0x0644&&n1==0x0627&&(c_res&RIGHT_LEFT_CHAR)==RIGHT_LEFT_CHAR)//lam alef
				{//LAcase
					result.append(UYGHUR_CHAR_RIGHT_LA);
					// Skipping i consumes the alef, so the ligature replaces both letters.
					i++;break;
				}
				if(n==0x0644&&n1==0x0627)//lam alef
				{//LAcase
					result.append(UYGHUR_CHAR_LA);
					i++;break;
				}
				if((n1_res&RIGHT_NOLEFT_CHAR_MASK)==RIGHT_NOLEFT_CHAR_MASK)
				{
					needLeftForm+=2;
					result.append(getShape(n,needLeftForm));
					break;
				}
				if(n1_res==TANWEEN)
				{
					result.append(getShape(n,needLeftForm));
					break;
				}
				if(n1_res==TASHKEEL)
				{
					// When the next character is a diacritic, i+3 looks one position past it. That
					// position is at most the trailing pad space, so it stays in bounds.
					if((getCase(s.charAt(i+3))&RIGHT_NOLEFT_CHAR_MASK)==RIGHT_NOLEFT_CHAR_MASK)//shape mode
					{
						needLeftForm+=2;
						result.append(getShape(n,needLeftForm));
						break;
					}
					result.append(getShape(n,needLeftForm));
					break;
				}
				result.append(getShape(n,needLeftForm));
				break;
			}
			case RIGHT_LEFT_CHAR_LAM:
			{
				if((n1_res&0x0f)==RIGHT_NOLEFT_CHAR_ALEF)//shape mode
				{
					needLeftForm+=2;
					result.append(getShape(n1,needLeftForm));
					break;
				}
				if((n1_res&RIGHT_NOLEFT_CHAR_MASK)==RIGHT_NOLEFT_CHAR_MASK)
				{
					needLeftForm+=2;
					result.append(getShape(n,needLeftForm));
					break;
				}
				if(n1_res==TANWEEN)
				{
					result.append(getShape(n,needLeftForm));
					break;
				}
				if(n1_res==TASHKEEL)
				{
					if((getCase(s.charAt(i+3))&RIGHT_NOLEFT_CHAR_MASK)==RIGHT_NOLEFT_CHAR_MASK)//shape mode
					{
						needLeftForm+=2;
						result.append(getShape(n,needLeftForm));
						break;
					}
					result.append(getShape(n,needLeftForm));
					break;
				}
				result.append(getShape(n,needLeftForm));
				break;
			}
			case RIGHT_NOLEFT_CHAR:
				result.append(getShape(n,needLeftForm));
				break;
			case RIGHT_NOLEFT_CHAR_ALEF:
				result.append(getShape(n,needLeftForm));
				break;
			case NORIGHT_NOLEFT_CHAR:
				result.append(getShape(n,0));
				break;
			case TATWEEL_CHAR:
				result.append(getShape(n,0));
				break;
			case TASHKEEL:
				// The diacritic is copied unchanged. Saving c here lets the next pass treat that
				// letter as the one before its neighbour.
				p=c;
				result.append(getShape(n,0));
				break;
			case TANWEEN:
				p=c;
				result.append(getShape(n,0));
				break;
			case NOTUSED_CHAR:
				result.append(n);
				break;
			default :result.append(getShape(n,0));
				break;
			}
		}
		return result.toString();
	}
	static int getCase(char c)
	{
		// Characters outside 0x0621..0x06D5, including the pad spaces, get case 0, which reshape
		// appends unchanged.
		if(c>='\u0621'&&c<='\u06d5')
			return allchar[(int)c-0x621][1];
		else
			return 0;
	}
	static char getShape(char c,int i)
	{
		// Only called for characters that getCase placed in a nonzero class, so c is inside the
		// table range.
		return allchar[(int)c-0x621][i+2];
	}
	
	/* map shaped characters of a string back to their base characters */
	public static String deshape(String str)
	{
		if(str==null||str.equals(VOWELS)) return str;
	    StringBuilder result=new StringBuilder(); 
		for(int i=0;i<str.length();i++)
		{
		    char word=str.charAt(i);
		    // Base-block letters need no mapping and are kept as they are.
		    if(isUyghurUnshapedCharacter(word)){
		    	result.append(word);
		    	continue;
		    }
		    if(isLinkedCharacter(word,result))
		    	continue;
		    if(isUyghurUnshapedCharacter(word))
		    {
		    	result.append(word);
		    	continue;
		    }
		    boolean findMap=false;
		    search:
		    for(int j=allchar.length-1;j>=0;j--)
		    {
				for(int k=2;k<allchar[j].length;k++)
				{
				   if(word!=0&&word==allchar[j][k])
				   {
				     result.append(allchar[j][0]);
				     findMap=true;
				     break search;
				   }
				}
		    }
		    if(!findMap||isUyghurUnshapedCharacter(word))
		    	result.append(word);

		}
	   String reshape=result.toString();
	   return reshape;
	}

	private static boolean isLinkedCharacter(char word ,StringBuilder result)
	{
		if(word==UYGHUR_CHAR_LA||word==UYGHUR_CHAR_RIGHT_LA)
		{
            // Rows 35 and 6 are the rows getCase uses for 0x0644 and 0x0627, the lam and alef that
            // reshape joins into these ligatures.
            result.append(allchar[35][0]);
            result.append(allchar[6][0]);
			return true;
		}
		return false;
	}
	/**
	 * Each ligature counted here becomes two characters after deshape, so the deshaped length is
	 * the input length plus this count.
	 */
	public static int countLinkedCharacters(String value)
	{
		int len=0;
		if(value==null||value.trim().length()<=0)
			return 0;
		char[] c=value.toCharArray();
		for(int i=0;i<c.length;i++)
		{
			if(c[i]==UYGHUR_CHAR_LA||c[i]==UYGHUR_CHAR_RIGHT_LA)
				len++;
		}
		return len;
	}
	
	/*
	 * char word case
	 */
	public static int getCharCase(char word)
	{
		// Returns 8 for base letters and unmatched characters. For a shaped form it returns 8, 6,
		// 7 or 9 according to whether the form sits in column 2, 3, 4 or 5 of its row.
		if(isUyghurUnshapedCharacter(word))
			return 8;
		for(int j=0;j<allchar.length;j++)
		{
			for(int k=2;k<allchar[j].length;k++)
			{
			   if(word!=0&&word==allchar[j][k])
			   {
				if(k==2) return 8;
				if(k==3) return 6;
				if(k==4) return 7;
				if(k==5) return 9;
				return 8;
			   }
			}
		}
		return 8;
	}
	public static String reverse(String in)
	{
		int l=in.length();
		char[] c=new char[l];
		for(int i=0;i<l;i++)
			c[i]=in.charAt(in.length()-i-1);
		return String.copyValueOf(c);
	}
	/*斩词法
	  用标点符号截取句子内单词
	*/
	public static String[] participle(String sentence)
	{
		if(sentence==null)
			return null;
		// A string of zero or one character is returned whole, so "" gives [""].
		if(sentence.length()<=1&&sentence.trim().length()<=1)
			return new String[]{sentence};
		Vector<String> vwords=new Vector<String>();
		char[] cs=sentence.toCharArray();
		int begin=0;
		for(int i=0;i<cs.length;)
	    {
			if(isPunctuation(cs[i]))
			{
				// A word ends only at the last punctuation mark of a run. For "ab,,cd", the first
				// comma is skipped, the second emits "ab,," and moves begin to 4, and the final
				// 'd' emits "cd".
				if(i>=cs.length-1||!isPunctuation(cs[i+1]))
				{
					if(i>=cs.length-1)
						vwords.add(sentence.substring(begin,sentence.length()));
					else
					{vwords.add(sentence.substring(begin,i+1));begin=i+1;}
				}
				i++;
				continue;
			}

			if(i+1==cs.length)
				vwords.add(sentence.substring(begin,i+1));
			i++;
		}
		String[] words=new String[vwords.size()];//词
		for(int i=0;i<vwords.size();i++)
			words[i]=vwords.elementAt(i);
		return words;
	}
	public static boolean isPunctuation(char a)
	{
		for(int i=0;i<punctuations.length;i++)
			if(a==punctuations[i])
				return true;
		return false;
	}
	/*
	 * 加强判断是否为从右到左
	 */
	public static boolean isRTLCharacter(char word)
	{
		// Covers the Hebrew blocks and Hebrew presentation forms, and 0600..07BF (Arabic through
		// Thaana), in addition to the Arabic presentation forms.
		return ( word>='\u0590'&&word<='\u05FF')
		     ||( word>='\uFB1D'&&word<='\uFB4F')
		     ||( word>='\u0600'&&word<='\u07BF')
		     ||(word>='\uFB50'&&word<='\uFDFF')
		     ||( word>='\uFE70'&&word<='\uFEFE') ;
	}
	
	private static boolean isRtlCharacter(char c)
	{
		final boolean result = (c >= '\u0600' && c <= '\u06FF') // Arabic
				|| (c >= '\u0750' && c <= '\u077F') // Arabic support
				|| (c >= '\uFB50' && c <= '\uFDFF') // Arabic presentation forms A
				|| (c >= '\uFE70' && c <= '\uFEFE'); // Arabic shaped
		return result;
	}
	public static boolean isUyghurCharacter(char c)
	{
		final boolean result = (c >= '\u0600' && c <= '\u06FF') // Arabic
				|| (c >= '\u0750' && c <= '\u077F') // Arabic support
				|| (c >= '\uFB50' && c <= '\uFDFF') // Arabic presentation forms A
				|| (c >= '\uFE70' && c <= '\uFEFE'); // Arabic shaped
		return result;
	}
	private static boolean isUyghurUnshapedCharacter(char c)
	{
		// Unlike isUyghurCharacter, this test excludes the presentation-form ranges, so shaped
		// output gives false.
		final boolean result = (c >= '\u0600' && c <= '\u06FF') // Arabic
				|| (c >= '\u0750' && c <= '\u077F') // Arabic support
						;
		return result;
	}
	
}
