/*
 * Exposes a native input-method engine to Java as static methods, and defines the integer
 * constants those methods take and return: result codes, key codes, key states, server and data
 * ids, option ids and values, candidate and user-dictionary attribute ids, input modes and
 * languages. The class has no Java fields besides constants, so any engine state sits behind the
 * native calls and is shared by every caller in the process. commitString is the only method with
 * a Java body, turning the native commit buffer into a String. Callback objects reach the engine
 * through setListener.
 */
package com.bradara.hw;

import android.content.Context;

public class DWIMECore {
		
	static {
		// Runs once, when the class initialises. If the library cannot be found, the load throws
		// UnsatisfiedLinkError and the class fails to initialise, so later use of DWIMECore throws
		// NoClassDefFoundError and never reaches a native method.
		System.loadLibrary("DWIMECore");
	}
	
	// Return value from library
	public final static int DWR_OK = 0; // OK
	/**
	 * Result codes 0 and 1 are non-failure outcomes, while every code from 16 to 20 marks a kind
	 * of failure, so one comparison against DWR_Failed separates success from error.
	 */
	public final static int DWR_Ignored = 1; // Operation ignored
	public final static int DWR_Failed = 16; // Operation failed
	public final static int DWR_EngineNotInit = 17; // Engine not initialized
	public final static int DWR_NoEngine = 18; // No engine
	public final static int DWR_NullEvent = 19; // Null event
	public final static int DWR_InvalidEventType = 20; // Invalid event type
	
	// Key codes
	/////////////////////////////////////////////////////////////////////////////////////

	// Normal
	// Null key
	public final static int KEY_NULL = 0;
	// Digital keys
	public final static int KEY_0 = 48; // sym0
	/**
	 * KEY_0 to KEY_9 equal the character codes of '0' to '9', so a digit char can be passed as its
	 * key code directly; for example '5' is 53, which is KEY_5.
	 */
	public final static int KEY_1 = 49;
	public final static int KEY_2 = 50; // ABC
	public final static int KEY_3 = 51; // DEF
	public final static int KEY_4 = 52; // GHI
	public final static int KEY_5 = 53; // JKL
	public final static int KEY_6 = 54; // MNO
	public final static int KEY_7 = 55; // PQRS
	public final static int KEY_8 = 56; // TUV
	public final static int KEY_9 = 57; // WXYZ
	// Electronic function keys
	public final static int KEY_STAR = 42; // Star *
	/**
	 * KEY_STAR and KEY_SHARP likewise equal the character codes of '*' and '#'.
	 */
	public final static int KEY_SHARP = 35; // Sharp #
	// Letter keys
	public final static int KEY_A = 97;
	/**
	 * Lowercase letter keys run from 97 to 122, the character codes of 'a' to 'z', so letter n of
	 * the alphabet is KEY_A + n - 1; for example 'e' is 97 + 4 = 101, which is KEY_E.
	 */
	public final static int KEY_B = 98;
	public final static int KEY_C = 99;
	public final static int KEY_D = 100;
	public final static int KEY_E = 101;
	public final static int KEY_F = 102;
	public final static int KEY_G = 103;
	public final static int KEY_H = 104;
	public final static int KEY_I = 105;
	public final static int KEY_J = 106;
	public final static int KEY_K = 107;
	public final static int KEY_L = 108;
	public final static int KEY_M = 109;
	public final static int KEY_N = 110;
	public final static int KEY_O = 111;
	public final static int KEY_P = 112;
	public final static int KEY_Q = 113;
	public final static int KEY_R = 114;
	public final static int KEY_S = 115;
	public final static int KEY_T = 116;
	public final static int KEY_U = 117;
	public final static int KEY_V = 118;
	public final static int KEY_W = 119;
	public final static int KEY_X = 120;
	public final static int KEY_Y = 121;
	public final static int KEY_Z = 122;
	/**
	 * KEY_WILDCHAR has the same value, 63, as DWKEY_WILDCHAR further down, so either name reaches
	 * the engine as the same key.
	 */
	public final static int KEY_DOT = 46;
	public final static int KEY_AT = 64;
	public final static int KEY_WILDCHAR = 63;
	public final static int KEY_SEPARATOR = 39; // Separator

	/**
	 * Uppercase keys run from 65 to 90 and sit exactly 32 below their lowercase partners, e.g.
	 * KEY_UA is 65 and KEY_A is 97, so a case switch is a change of 32 in the code.
	 */
	public final static int KEY_UA = 65; // A uppercases 65
	public final static int KEY_UB = 66;
	public final static int KEY_UC = 67;
	public final static int KEY_UD = 68;
	public final static int KEY_UE = 69;
	public final static int KEY_UF = 70;
	public final static int KEY_UG = 71;
	public final static int KEY_UH = 72;
	public final static int KEY_UI = 73;
	public final static int KEY_UJ = 74;
	public final static int KEY_UK = 75;
	public final static int KEY_UL = 76;
	public final static int KEY_UM = 77;
	public final static int KEY_UN = 78;
	public final static int KEY_UO = 79;
	public final static int KEY_UP = 80;
	public final static int KEY_UQ = 81;
	public final static int KEY_UR = 82;
	public final static int KEY_US = 83;
	public final static int KEY_UT = 84;
	public final static int KEY_UU = 85;
	public final static int KEY_UV = 86;
	public final static int KEY_UW = 87;
	public final static int KEY_UX = 88;
	public final static int KEY_UY = 89;
	public final static int KEY_UZ = 90; // Z uppercase

	// Function key type
	public final static int KEY_FUNC_NULL = 128;
	/**
	 * Every function, panel, special and status code from here on is 128 or more, above every
	 * character-based key code in this class (the largest is 125), so the two groups never share a
	 * value.
	 */
	public final static int KEY_LEFT = 129;
	public final static int KEY_RIGHT = 130;
	public final static int KEY_DOWN = 132;
	public final static int KEY_OK = 133;
	public final static int KEY_BACK = 134;

	// Panel key codes
	public final static int KEY_RETURN = 135; // Return key
	public final static int KEY_SPACE = 136; // Space bar
	public final static int KEY_API_NULL = 144; // Null key
	public final static int KEY_API_SHORTCUTS = 145; // Shortcuts control key
	public final static int KEY_API_SWITCH_LT_LOWUP = 146; // Switch lower/upper case latin symbol

	// Symbol key codes
	public final static int SPKEY_API_RESET = 147; // Reset
	/**
	 * Special key codes 147 to 150 are consecutive, then AUTOBACK jumps to 154. Their names echo
	 * option ids such as DWIME_OPTIONS_AUTOCOMMIT, but the values differ (150 versus 0x04), so a
	 * special key code cannot stand in for an option id.
	 */
	public final static int SPKEY_API_SYLLABLE = 148; // Syllable split
	public final static int SPKEY_API_ASSOCIATE = 149; // Associate
	public final static int SPKEY_API_AUTOCOMMIT = 150; // Auto commit
	public final static int SPKEY_API_AUTOBACK = 154; // Auto back after commit

	// System status event
	public final static int DWKEY_API_ENABLE_26_LETTER = 158;
	public final static int DWKEY_API_ENABLE_T9_LETTER = 159;
	public final static int DWKEY_API_ENABLE_Q_P_0_9 = 160;
	public final static int DWKEY_API_ENABLE_DIGITAL = 161;
	
	/**
	 * The MYEXT codes are all below 128 and none equals another key constant in this class, so
	 * they extend the character key range without clashing with letters, digits or the other
	 * symbols.
	 */
	public final static int MYEXT_1 = 123;
	public final static int MYEXT_2 = 125;
	public final static int MYEXT_3 = 91;
	public final static int MYEXT_4 = 93;
	public final static int MYEXT_5 = 40;
	public final static int MYEXT_6 = 41;
	public final static int MYEXT_7 = 36;
	public final static int MYEXT_8 = 38;
	public final static int MYEXT_9 = 37;
	public final static int MYEXT_10 = 59;
	public final static int MYEXT_11 = 33;
	public final static int MYEXT_12 = 94;
	public final static int MYEXT_13 = 34;
	public final static int MYEXT_14 = 44;
	public final static int MYEXT_15 = 124;
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	// Key state
	public static final int DWKS_Down = 0;
	/**
	 * Key states are distinct values 0 to 4, not bit flags (DWKS_Down is 0), so they cannot be
	 * OR-ed together.
	 */
	public static final int DWKS_Up = 1;
	public static final int DWKS_SWYPEING = 2;
	public static final int DWKS_STOP = 3;
	public static final int DWKS_LongPress = 4;
	
	// Key type
	public final static int DWKBT_DIGIT = 9;
	public final static int DWKBT_QWERTY = 26;
	
	// Key format
	public final static int DWKEY_WILDCHAR	= 63;	// Wildcard
	
	// Server ID
	public final static int DWIME_SERVER_HW		= ( 'w' << 8 ) | ( 'h' );
	/**
	 * Server ids pack characters into an int, with the first character written landing in the
	 * higher byte: ('y' << 8) | 'p' is 121 * 256 + 112 = 31088, the same value as
	 * DWIME_USERDB_TYPE_PINYIN, and DWIME_SERVER_HW is 119 * 256 + 104 = 30568.
	 */
	public final static int DWIME_SERVER_PY		= ( 'y' << 8 ) | ( 'p' );
	/**
	 * With three characters the first moves up 16 bits: 114 * 65536 + 115 * 256 + 97 = 7500641.
	 */
	public final static int DWIME_SERVER_ASR     = ( 'r' << 16 ) | ( 's' << 8 ) | ( 'a' );
	
	// Data type id
	public final static int DWIME_DATA_HWDB			= 0;	// Built-in data
	
	/**
	 * Data type ids come in three tables, V1, V3 and V5, which reuse the same small numbers for
	 * different libraries; only DWIME_DATA_HWDB, 0, stands outside them.
	 */
	public final static int DWIME_V1_DATA_PY		= 1;	// Pinyin library
	public final static int DWIME_V1_DATA_SK		= 2;	// Stroke library
	public final static int DWIME_V1_DATA_FIX		= 3;	// Fixed library
	public final static int DWIME_V1_DATA_LT		= 4;    // Latin library （In Myanmar, this is Latin library）
	public final static int DWIME_V1_DATA_ASSE		= 5;    // Associate library（In Myanmar, this is word library）
	public final static int DWIME_V1_DATA_USER		= 6;    // User library
	public final static int DWIME_V1_DATA_EXT		= 7;	// Extended library
	
	/**
	 * For example, 2 is the stroke library in V1 but the pinyin input tree in V3 and V5. Every id
	 * passed to dataFile, dataMap, dataAdd or dataExist must therefore come from one table used
	 * consistently, because a V1 constant read as V3 names a different library.
	 */
	public final static int DWIME_V3_DATA_MAIN      = 1;    // Main library
	public final static int DWIME_V3_DATA_PYTR      = 2;    // Pinyin input tree
	public final static int DWIME_V3_DATA_SKTR      = 3;    // Stroke input tree
	public final static int DWIME_V3_DATA_FIXTR     = 4;    // Fixed input tree
	public final static int DWIME_V3_DATA_PYWL      = 5;    // Pinyin sentence library
	public final static int DWIME_V3_DATA_ASSE      = 6;    // Associate library
	public final static int DWIME_V3_DATA_LATIN     = 7;    // Latin library
	public final static int DWIME_V3_DATA_USER      = 8;    // User library
	public final static int DWIME_V3_DATA_EXT       = 9;    // Extended library
	/**
	 * Cell libraries take a block of ids from CELL01 to CELLEND inclusive; 21 to 40 gives room for
	 * 20 of them in V3.
	 */
	public final static int DWIME_V3_DATA_CELL01    = 21;   // Cell library 01
	public final static int DWIME_V3_DATA_CELLEND   = 40;   // Cell library last
	
	public final static int DWIME_V5_DATA_MAIN      = 1;    // Main library
	public final static int DWIME_V5_DATA_PYTR      = 2;    // Pinyin input tree
	public final static int DWIME_V5_DATA_PYSL      = 3;    // Pinyin sentence library
	public final static int DWIME_V5_DATA_FIXTR     = 4;    // Fixed input tree
	public final static int DWIME_V5_DATA_SKTR      = 5;    // Stroke input tree
	public final static int DWIME_V5_DATA_LATIN     = 6;    // Latin library
	public final static int DWIME_V5_DATA_USER      = 7;    // User library
	/**
	 * The V5 block runs from 31 to 60, room for 30 cell libraries; both blocks start above the
	 * fixed library ids of their table, so they never overlap them.
	 */
	public final static int DWIME_V5_DATA_CELL01    = 31;   // Cell library 01
	public final static int DWIME_V5_DATA_CELLEND   = 60;   // Cell library last
	
	// Option type
	public final static int DWHW_OPTION_RESULT		= 0;	// Result
	/**
	 * Handwriting option ids for hwSetOption run from 0 to 12 as plain consecutive numbers. They
	 * are a separate numbering from the DWIME_OPTIONS ids, where 1 means associate rather than
	 * digits.
	 */
	public final static int DWHW_OPTION_NUMBER		= 1;    // Digits
	public final static int DWHW_OPTION_LOWER		= 2;    // Lowercase letters
	public final static int DWHW_OPTION_UPPER		= 3;    // Uppercase letters
	public final static int DWHW_OPTION_ENSYMB		= 4;    // English symbols
	public final static int DWHW_OPTION_CNSYMB		= 5; 	// Chinese symbols
	public final static int DWHW_OPTION_GB2312		= 6; 	// GB2312
	public final static int DWHW_OPTION_BIG5		= 7; 	// Traditional Chinese
	public final static int DWHW_OPTION_GBK			= 8;    // GBK
	public final static int DWHW_OPTION_GB18030		= 9;    // GB18030
	public final static int DWHW_OPTION_EXTB		= 10;   // Extension B
	
	public final static int DWHW_OPTION_MODE		= 11;	// Writing mode
	public final static int DWHW_OPTION_SCREEN		= 12;	// Screen
	
	/**
	 * Writing modes 0 to 3 share values with the option ids above (DWHW_MODE_LINE and
	 * DWHW_OPTION_NUMBER are both 1), so a mode constant must not be used where an option id is
	 * expected.
	 */
	public final static int DWHW_MODE_SINGLE		= 0;	// Big block
	public final static int DWHW_MODE_LINE			= 1;    // Single line
	public final static int DWHW_MODE_OVERLAP		= 2;    // Overlap
	public final static int DWHW_MODE_AUTO			= 3;    // Auto
	
	//////////////////////////////////
	// Input option
	public static final int DWIME_OPTIONS_ASSOCIATE = 0x01;
	/**
	 * Input option ids are consecutive numbers, not bit flags: OR-ing ASSOCIATE (0x01) and
	 * LOOPASSOCIATE (0x02) gives 0x03, which is SENTENCE, so each option is set on its own.
	 */
	public static final int DWIME_OPTIONS_LOOPASSOCIATE = 0x02;
	public static final int DWIME_OPTIONS_SENTENCE = 0x03;
	public static final int DWIME_OPTIONS_AUTOCOMMIT = 0x04;
	public static final int DWIME_OPTIONS_AUTOBACK = 0x05;
	public static final int DWIME_OPTIONS_USERDB = 0x06;
	public static final int DWIME_OPTIONS_CORRECT = 0x07;
	public static final int DWIME_OPTIONS_CONTACT = 0x08;
	public static final int DWIME_OPTIONS_WBMIXPY = 0x09;	
	public static final int DWIME_OPTIONS_SHOWWBCODE = 0x0a;
	public static final int DWIME_OPTIONS_SHOWWBHINT = 0x0b;
	public static final int DWIME_OPTIONS_SHOWGB18030 = 0x0c;
	public static final int DWIME_OPTIONS_SHOWEXTB = 0x0d;
	public static final int DWIME_OPTIONS_SHOWEMOJI = 0x0e;
	public static final int DWIME_OPTIONS_SHUANGPIN  = 0x0f;
	public static final int DWIME_OPTIONS_ENMIX	= 0x10;	
	public static final int DWIME_OPTIONS_PUNCASSE = 0x11;
	public static final int DWIME_OPTIONS_FUZZY = 0x12;
	public static final int DWIME_OPTIONS_CLOUDPY = 0x13;
	public static final int DWIME_OPTIONS_PYPREDICT = 0x14;
	public static final int DWIME_OPTIONS_LOG = 0x15;
	public static final int DWIME_OPTIONS_LTCORRECT = 0x16;
	public static final int DWIME_OPTIONS_ZCS_ZHCHSH = 0x17;
	public static final int DWIME_OPTIONS_ASSEWORDPRY = 0x18;
	public static final int DWIME_OPTIONS_SKDEPTH = 0x19;
	public static final int DWIME_OPTIONS_LTSIMILARITY = 0x1a;
	public static final int DWIME_OPTIONS_TWMODE = 0x1b; // Traditional Chinese specific option
	/**
	 * DWIME_OPTIONS_EXTENDED sets only the top bit, which in a Java int is the sign bit. Its value
	 * is therefore negative (Integer.MIN_VALUE) and compares below every other option id under <.
	 */
	public static final int DWIME_OPTIONS_EXTENDED = 0x80000000;
	
	// Fuzzy pinyin flags
	public static final int FUZZY_C_CH = 0x00000001;
	/**
	 * Fuzzy pinyin flags each take one bit and are combined with OR for setPYFuzzy: FUZZY_C_CH |
	 * FUZZY_S_SH | FUZZY_Z_ZH is 0x1 + 0x2 + 0x4 = 0x7.
	 */
	public static final int FUZZY_S_SH = 0x00000002;
	public static final int FUZZY_Z_ZH = 0x00000004;
	public static final int FUZZY_K_G = 0x00000008;
	public static final int FUZZY_F_H = 0x00000010;
	public static final int FUZZY_N_L = 0x00000020;
	public static final int FUZZY_L_R = 0x00000040;
	public static final int FUZZY_AN_ANG = 0x00000080;
	public static final int FUZZY_EN_ENG = 0x00000100;
	public static final int FUZZY_IN_ING = 0x00000200;
	public static final int FUZZY_IAN_IANG = 0x00000400;
	public static final int FUZZY_UAN_UANG = 0x00000800;
	public static final int FUZZY_AN_AI = 0x00001000;
	public static final int FUZZY_UN_ONG = 0x00002000;
	public static final int FUZZY_IE_UE = 0x00004000;
	public static final int FUZZY_UN_IONG = 0x00008000;
	public static final int FUZZY_ENG_ONG = 0x00010000;
	/**
	 * The five custom flags use bits 17 to 21, directly above FUZZY_ENG_ONG at bit 16, so all 22
	 * flags together fit under the mask 0x003FFFFF.
	 */
	public static final int FUZZY_CUSTOM1 = 0x00020000;
	public static final int FUZZY_CUSTOM2 = 0x00040000;
	public static final int FUZZY_CUSTOM3 = 0x00080000;
	public static final int FUZZY_CUSTOM4 = 0x00100000;
	public static final int FUZZY_CUSTOM5 = 0x00200000;
	
	/**
	 * Candidate attribute ids passed to getCandAttr as attrId are four-byte tags rather than
	 * indexes, so they are neither ordered nor contiguous.
	 */
	public static final int DWIME_CAND_ATTR_FREQ = 0x71657266;
	public static final int DWIME_CAND_ATTR_TYPE = 0x65707974;
	
	public static final int DWIME_CAND_ATTR_SKFILTER = 0x74666B73;
	public static final int DWIME_CAND_ATTR_SKHZ1 = 0x316E6B73;
	public static final int DWIME_CAND_ATTR_SKNUM = 0x6D6E6B73;
	
	public static final int DWIME_CAND_ATTR_PYTYPE = 0x70747970;
	
	// Candidate type
	public final static int DWIME_CAND_TYPE_CELL	= 0x6c6c6563;      // Phrase cell type
	public final static int DWIME_CAND_TYPE_CONTACT	= 0x746E6F63;	// Contacts type
	private final static int DWIME_CAND_TYPE_DEFINE	= 0;	// Unpredictable
	public final static int DWIME_CAND_TYPE_ASSE   = 0x65737361;   // Associate type
	public final static int DWIME_CAND_TYPE_SENTENCE	= 0x746E6573;	// Sentence type
	public final static int DWIME_CAND_TYPE_CLOUD	= 0x756F6C63;	//Cloud type
	
	/**
	 * DWIME_USER_ATTR_FREQ has the same value as DWIME_CAND_ATTR_FREQ, so one number serves both
	 * the user-dictionary and the candidate attribute tables.
	 */
	public static final int DWIME_USER_ATTR_FREQ = 0x71657266;
	public static final int DWIME_USER_ATTR_ISNEW = 0x3F77656E;
	public static final int DWIME_USER_ATTR_MODTIME = 0x656D6974;
	public static final int DWIME_USER_ATTR_PHRLEN = 0x6E656C;

	// Input mode
	public static final int DWIM_NULL = 0;
	public static final int DWIM_PINYIN = 1;
	public static final int DWIM_STROKE = 2;
	public static final int DWIM_WUBI = 3;
	public static final int DWIM_CANGJIE = 4;
	public static final int DWIM_SUCHENG = 5;
	public static final int DWIM_ZHUYIN = 6;
	public static final int DWIM_KOPINYIN = 7;
	public static final int DWIM_JPROMAJI = 8;
	public static final int DWIM_JPKANA = 9;
	public static final int DWIM_MYANMAR = 10;
	public static final int DWIM_LATIN = 11;
	
	// Language
	public static final int DWL_None = 0;
	/**
	 * Language ids run from 1 to 91 without gaps after DWL_None at 0.
	 */
	public static final int DWL_Afrikaans = 1;
	public static final int DWL_Albanian = 2;
	public static final int DWL_Arabic = 3;
	public static final int DWL_Basque = 4;
	public static final int DWL_Belarusian = 5;
	public static final int DWL_Bulgarian = 6;
	public static final int DWL_Catalan = 7;
	public static final int DWL_Chinese = 8;
	public static final int DWL_Croatian = 9;
	public static final int DWL_Czech = 10;
	public static final int DWL_Danish = 11;
	public static final int DWL_Dutch = 12;
	public static final int DWL_English = 13;
	public static final int DWL_Estonian = 14;
	public static final int DWL_Faeroese = 15;
	public static final int DWL_Farsi = 16;
	public static final int DWL_Finnish = 17;
	public static final int DWL_French = 18;
	public static final int DWL_Gaelic = 19;
	public static final int DWL_German = 20;
	public static final int DWL_Greek = 21;
	public static final int DWL_Hebrew = 22;
	public static final int DWL_Hindi = 23;
	public static final int DWL_Hungarian = 24;
	public static final int DWL_Icelandic = 25;
	public static final int DWL_Indonesian = 26;
	public static final int DWL_Italian = 27;
	public static final int DWL_Japanese = 28;
	public static final int DWL_Korean = 29;
	public static final int DWL_Latvian = 30;
	public static final int DWL_Lithuanian = 31;
	public static final int DWL_Macedonian = 32;
	public static final int DWL_Malaysian = 33;
	public static final int DWL_Maltese = 34;
	public static final int DWL_Norwegian = 35;
	public static final int DWL_Polish = 36;
	public static final int DWL_Portuguese = 37;
	public static final int DWL_Romanian = 38;
	public static final int DWL_Russian = 39;
	public static final int DWL_Serbian = 40;
	public static final int DWL_Slovak = 41;
	public static final int DWL_Slovenian = 42;
	public static final int DWL_Sorbian = 43;
	public static final int DWL_Spanish = 44;
	public static final int DWL_Kazakh = 45;
	public static final int DWL_Swedish = 46;
	public static final int DWL_Thai = 47;
	public static final int DWL_Tsonga = 48;
	public static final int DWL_Tswana = 49;
	public static final int DWL_Turkish = 50;
	public static final int DWL_Ukrainian = 51;
	public static final int DWL_Urdu = 52;
	public static final int DWL_Vietnamese = 53;
	public static final int DWL_Xhosa = 54;
	public static final int DWL_Yiddish = 55;
	public static final int DWL_Zulu = 56;
	public static final int DWL_Uyghur = 57;
	public static final int DWL_Tibetan = 58;
	public static final int DWL_Swahili = 59;
	public static final int DWL_Traditional = 60;
	public static final int DWL_Hausa = 61;
	public static final int DWL_Filipino = 62;
	public static final int DWL_Pashto = 63;
	public static final int DWL_Lao = 64;
	public static final int DWL_Cambodian = 65;
	public static final int DWL_Myanmar = 66;
	public static final int DWL_Telugu = 67;
	public static final int DWL_Bengali = 68;
	public static final int DWL_Marathi = 69;
	public static final int DWL_Kannada = 70;
	public static final int DWL_Malayalam = 71;
	public static final int DWL_Tamil = 72;
	public static final int DWL_Punjabi = 73;
	public static final int DWL_Gujarati = 74;
	public static final int DWL_Oriya = 75;
	public static final int DWL_Assamese = 76;
	public static final int DWL_Amharic = 77;
	public static final int DWL_Azerbaijani = 78;
	public static final int DWL_Bosnian = 79;
	public static final int DWL_Galician = 80;
	public static final int DWL_Georgian = 81;
	public static final int DWL_Javanese = 82;
	public static final int DWL_Maori = 83;
	public static final int DWL_Nepali = 84;
	public static final int DWL_Sinhala = 85;
	public static final int DWL_Mongolian = 86;
	public static final int DWL_Uzbek = 87;
	public static final int DWL_Uzbek_CY = 88;
	public static final int DWL_Kazakh_AB = 89;
	public static final int DWL_Kirgiz_CY = 90;
	public static final int DWL_Kirgiz_AB = 91;
	
	// User database type
	public static final int DWIME_USERDB_TYPE_CURRENT = 0;
	/**
	 * User database types mostly pack two to four characters into an int in the same way as the
	 * server ids; DWIME_USERDB_TYPE_CURRENT, 0, and CUSTOM are written as plain numbers instead.
	 */
	public static final int DWIME_USERDB_TYPE_CUSTOM = (0x737563);
	public static final int DWIME_USERDB_TYPE_PINYIN = (('y' << 8) | ('p'));
	public static final int DWIME_USERDB_TYPE_STROKES = (('k' << 8) | ('s'));
	/**
	 * Shifting a char by 24 keeps the int positive only because 'm' (109) here and 't' (116) below
	 * are under 128; a lead character of 128 or more would set the sign bit.
	 */
	public static final int DWIME_USERDB_TYPE_BIGRAM = (('m' << 24) | ('r' << 16) | ('g' << 8) | ('b'));
	public static final int DWIME_USERDB_TYPE_CONTACTS = (('t' << 24) | ('n' << 16) | ('o' << 8) | ('c'));
	public static final int DWIME_USERDB_TYPE_ENGLISH = (('n' << 8) | ('e'));
	
	// Query type
	public static final int DWIME_QUERY_PINYIN1 = 0x317970;
	public static final int DWIME_QUERY_PINYINT1 = 0x31747970;
	
	//////////////////////////////////
			
	// ADPCM conversion
	public native static int adpcmConverter(char[] data1, char[] data2);
	// Custom fuzzy pinyin
	public native static int customPYFuzzy(Object[] pairsInit, Object[] pairsFinal);
	// Fuzzy pinyin flags
	public native static int setPYFuzzy(int fuzzyFlags);
	// Load layout
	public native static byte[] loadLayouT(byte[] layout);
	/**
	 * Java names are case-sensitive, so loadLayouT and loadLayout are two separate native methods
	 * taking the same byte[]; the first returns byte[], this one char[].
	 */
	public native static char[] loadLayout(byte[] layout);
	// Get error when processing
	public native static int getLastError();
	
	/**
	 * Each native method binds through JNI by package, class, method name and parameter types.
	 * Renaming a method or DWIMECore itself, or changing a parameter type, leaves the method
	 * without an implementation, and its first call throws UnsatisfiedLinkError.
	 */
	public native static int getLanguage();
	public native static int appBinding(Context context);
	// Handwriting recognition
	public native static int hwInit(int mode);
	public native static int hwReset();
	public native static int hwDeinit();
	public native static int hwSetOption( int option, int content );
	public native static int hwRecognize( short[] points );
	
	// Initialize, destroy related
	public native static int init( int dataType, int dataMajor, int dataMinor );
	public native static int deinit();
	public native static int setOption( int option, int value );
	
	// Data file access
	public native static int dataFile( int type, char[] filename );
	public native static int dataMap( int type, char[] filename );
	public native static int dataAdd( int type, byte[] buffer);
	public native static int dataExist(  int type );
	public native static int dataClear();
	
	// Query DW dictionary files
	public native static char[] queryData( int type, char[] params );
	
	// DWTC key processing
	public native static int processKey( int keyCode, int status1, int status2 );
	/**
	 * processKeys takes the same codes as processKey packed into a char[]; every key constant in
	 * this class is at most 161, so each fits in a char without loss.
	 */
	public native static int processKeys( char[] keyCodes, int count );
	
	// Key control
	public native static int getKBType();
	public native static char[] getInputString();
	public native static char[] getCompString();
	public native static int getCandCount();
	public native static char[] getCandString( int start);
	public native static char[] getCandCode( int start);
	public native static int getCandAttr( int candIndex, int attrId );
	/**
	 * Converts the native commit buffer into a String; String.valueOf copies the chars, so the
	 * result does not change if the array is reused later. A null buffer gives null rather than an
	 * empty string, so callers check for null before use.
	 */
	public static String commitString(){
		char[] commitInfo = getCommitString();
		// For example, {'n','i'} gives "ni", and an empty array gives "", which is distinct from
		// the null case.
		if (commitInfo != null)
		{
			return String.valueOf(commitInfo);
		}
		else
		{
			return null;
		}
	}
	public native static char[] getCommitString();
	public native static int isCanCommit();
	public native static int reset();
	public native static int resetContext();
	public native static int setCandSelect( int candIndex );
	public native static int setSyllableSelect( int syllIndex );
	public native static char[] getSyllableString( int index );
	public native static int getSyllableSelectedInfo(); 
	public native static int getSyllableCount(); 
	public native static int setCorrect( int correct );
	
	public native static int getInputMode();
	public native static char[] getFormatPinyin(int index);
	public native static int getCompCorrectInfo(int index,int option);
	public native static int getCompCorrectCount(int index);
	public native static String[] getAllCandPinyin(int candIndex);
	public native static String[] getCandsString(int start,int count);
	
	// Associate key
	public native static int associateKey( char[] s );
	public native static int addCorrect(char[] wrong,char[] right);
	
	public native static int isAssociateMode();
	
	// Token calculation
	public native static char[] calcToken( int version, byte[] buffer);
	
	// Version
	public native static int getEngineVersion();
	public native static int getMinorVersion();
	public static final int VERSION_PRACTICAL = 1;
	public static final int VERSION_PROFESSIONAL = 3;
	public static final int VERSION_ENTERPRISE = 5;
	
	public native static char[] getLicense();
	public native static int getNetVersion();
	
	// User db
	public native static int userDBAdd(int type,char[] code,char[] phrase);// Add to user word stock
	public native static int userDBAdd2(int type,char[] code,char[] phrase,int freq);
	public native static byte[] userDBCopy(); // Read user word library content
	public native static int userDBItemExisted(int type,char[] code,char[] phrase);// Query user word stock
	public native static int userDBDelPhr(int type, int ndx); // Delete user words in category
	public native static int userDBDelPhr2(int type, char[] phr); // Delete user words in category
	public native static int userDBImportContacts(char[] names, char[] digits); // Import contacts name
	
	/**
	 * userDBGetPhr, userDBGetCode, userDBGetAttr and userDBIsNewPhr all address an entry by the
	 * same pair of type and ndx, so one pair reads a phrase, its code and its attributes together.
	 */
	public native static char[] userDBGetPhr(int type, int ndx);
	public native static char[] userDBGetCode(int type, int ndx);
	public native static int userDBGetAttr(int type, int ndx, int valueID);
	public native static int userDBGetCount(int type);
	public native static int userDBIsNewPhr(int type, int ndx);
	
	// Cloud callbacks listener
	public native static int setListener(DWIMEListener listener);
	
	
}
