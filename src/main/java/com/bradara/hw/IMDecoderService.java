/*
 * Wraps the native DWIMECore engine in static calls for keyboard input methods and handwriting.
 * Each keyboard init method first deinits the engine. It then stores the context and the mode and
 * language codes in shared static fields, has DataLoader load the dictionary and user database,
 * and calls DWIMECore.init, setting options only if init returned 0. Key, candidate, syllable and
 * composing calls then read and drive that single engine state. saveUserDB writes the user
 * database only while the engine's language and mode still match the stored fields, and
 * handwriting has its own hwInit, hwRecognize and deinit path.
 */
package com.bradara.hw;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;

public final class IMDecoderService {
	/**
	 * One correction span in a composing candidate: begin and end are positions unpacked by
	 * getCompCorrectInfo, and type holds the unpacked type byte that the TYPE_ constants name.
	 */
	public static class CorrentItem{
		public final static int TYPE_UNKNOW = 0;
		public final static int TYPE_MISPLACED = 1;
		public final static int TYPE_INCORRECT = 2;
		public final static int TYPE_EXTRA = 3;
		public final static int TYPE_MISSING = 4;

		public int begin;
		public int end;
		public int type;
	}

	/**
	 * Read once when the class loads; hwInit enables two extra handwriting options only when it
	 * equals 5.
	 */
	public final static int EngineVersion = DWIMECore.getEngineVersion();

	private static final String TAG = "IMDecoderService";

	/**
	 * Mode and language codes of the last init call, set before DWIMECore.init even when init then
	 * fails; getCompCorrectInfo, getComposingString and saveUserDB branch on them.
	 */
	public static int mCurrentMode = 0;
	public static int mCurrentLang = 8;

	private static String mHwCommit = null;
	/**
	 * Set by apkBinding and by every init method, hwInit included; clearUserDB does nothing while
	 * it is null, and saveUserDB passes it to DataLoader.
	 */
	private static Context mContext = null;
	private static DWIMEListener mListener = new DWIMEListener();

	private IMDecoderService(){

	}

	/**
	 * True only when the engine offers candidates while the input string is null or empty; with no
	 * candidates the result is false whatever the input.
	 */
	public static boolean IsAssociate(){
		int nVal = DWIMECore.getCandCount();
		if ( nVal > 0 ){
			char[] inputStr = DWIMECore.getInputString();
			if (inputStr != null && inputStr.length != 0){
				return false;
				
			}
			return true;
		}
		return false;
	}

	public static boolean allowCommit(){
		return DWIMECore.isCanCommit()!=0;
	}

	/**
	 * Stores the context for later user-database calls and reports success when the core's binding
	 * call returns 0.
	 */
	public static boolean apkBinding(Context context){
		mContext = context;
		return DWIMECore.appBinding(context)==0;
	}

	/**
	 * Same sequence as wbInit but with language 60, mode 4 and Cangjie data; after a successful
	 * init it sends the same two key codes with last argument 1 and sets no options.
	 */
	public static boolean cjInit(Context context){
		DWIMECore.deinit();
		mContext = context;
		mCurrentMode = 4;
		mCurrentLang = 60;
		DataLoader.loadCangjie(context);
		DataLoader.loadUserDB(context, mCurrentLang, mCurrentMode);
		int ret = DWIMECore.init(mCurrentLang, 26, mCurrentMode);
		if ( ret != 0 ){ return false;}
		DWIMECore.processKey(154, 0, 1);
		DWIMECore.processKey(150, 0, 1);
		return true;
	}

	public static void clearData(){
		DataLoader.claer();
	}

	/**
	 * A nonzero engine input mode only triggers a warning and the clear still runs; nothing is
	 * cleared before any context has been stored.
	 */
	public static void clearUserDB(){
		int inputMode = DWIMECore.getInputMode();
		if (inputMode != 0) {
			Log.w(TAG, "It is recommended to deinit the engine before calling clearUserDB.");
		}

		if (null != mContext) {
			DataLoader.clearUserDB(mContext);
		}
	}

	public static void deinit(){
		DWIMECore.deinit();
		DWIMECore.hwDeinit();
	}

	public static int getCandCount(){
		return DWIMECore.getCandCount();
	}

	public static String getCandString(int index){
		char[] data = DWIMECore.getCandString(index);
		if ( data != null ){
			return String.valueOf(data, 0, data.length);
		}
		return null;
	}

	public static int getCandType(int index){
		return DWIMECore.getCandAttr(index, 0x65707974); // candidate type attribute
	}

	public static String getCommitString(){
		// Returns null when the core says nothing may be committed; otherwise the commit text is
		// trimmed of leading and trailing whitespace.
		if ( allowCommit()){
			char[] data = DWIMECore.getCommitString();
			return String.valueOf(data, 0, data.length).trim();
		}
		return null;
	}

	/**
	 * Returns an empty list unless the stored mode is 1, and each packed int becomes one item.
	 * Example: v = 0x020503 gives begin 3 and length 5, so end 8, and type 2, which is
	 * TYPE_INCORRECT.
	 */
	public static ArrayList<CorrentItem> getCompCorrectInfo(int index){
		ArrayList<CorrentItem> positionList = new ArrayList<CorrentItem>();
		if ( mCurrentMode == 1 /* pinyin */) {
			int correctCount = DWIMECore.getCompCorrectCount(index);
			for (int i=0; i < correctCount; ++i) {
				// packed as: begin (bits 0-7), length (bits 8-15), type (bits 16-23)
				int v = DWIMECore.getCompCorrectInfo(index, i);
				CorrentItem item = new CorrentItem();
				item.begin = (v) & 0xff;
				item.end = (item.begin + (v>>8)) & 0xff;
				item.type = (v>>16) & 0xff;
				positionList.add(item);
			}
		}

		return positionList;
	}

	/**
	 * Returns null when the core has no composing string. In mode 1 the formatted pinyin for index
	 * is preferred, with the raw string as fallback; the stroke and Cangjie branches rewrite the
	 * raw keys for display, and any other mode returns them unchanged.
	 */
	public static String getComposingString(int index){
		char[] data = DWIMECore.getCompString();
		if ( data != null ){
			if (mCurrentMode == 1 /* pinyin */) {
				char[] pinyin = DWIMECore.getFormatPinyin(index);
				if (pinyin != null) {
					return String.valueOf(pinyin, 0, pinyin.length);
				}
			} else if ( mCurrentMode == 2 /* stroke */ ){
				// Each digit 1 to 5 is replaced by its own CJK character, so "31" becomes two CJK
				// characters; any other character passes through.
				String strStroke = String.valueOf(data, 0, data.length);
				strStroke = strStroke.replace("1", "\u4e00").replace("2", "\u4e28")
						.replace("3", "\u4e3f").replace("4", "\u4e36").replace("5", "\u4e5b");
				return strStroke;
			} else if ( DWIMECore.getInputMode() == 4 /* cangjie */ ) {
				String strCangjie = String.valueOf(data, 0, data.length);
				// Each lowercase letter maps to one CJK character; since no replacement inserts an
				// ASCII letter, a later replace call never touches an earlier one's output, so the
				// chain order does not change the result.
				strCangjie = strCangjie.replace("q", "\u624b").replace("w", "\u7530")
						.replace("e", "\u6c34").replace("r", "\u53e3").replace("t", "\u5eff")
						.replace("y", "\u535c").replace("u", "\u5c71").replace("i", "\u6208")
						.replace("o", "\u4eba").replace("p", "\u5fc3")
						.replace("a", "\u65e5").replace("s", "\u5c38").replace("d", "\u6728")
						.replace("f", "\u706b").replace("g", "\u571f").replace("h", "\u7af9")
						.replace("j", "\u5341").replace("k", "\u5927").replace("l", "\u4e2d")
						.replace("x", "\u96e3").replace("c", "\u91d1").replace("v", "\u5973")
						.replace("b", "\u6708").replace("n", "\u5f13").replace("m", "\u4e00");
				return strCangjie;
			}

			return String.valueOf(data, 0, data.length);
		}
		return null;
	}

	public static String getInputString(){
		char[] data = DWIMECore.getInputString();
		if ( data != null ){
			return String.valueOf(data, 0, data.length);
		}
		return null;
	}

	public static int getSyllableNum(){
		return DWIMECore.getSyllableCount();
	}

	/**
	 * Unpacks one int: the low 16 bits go to x and the high 16 bits to y, so v = 0x00030001 gives
	 * x 1 and y 3.
	 */
	public static Point getSyllableSelected(){
		Point selection = new Point();
		int v = DWIMECore.getSyllableSelectedInfo();
		selection.x = (v) & 0xffff;
		selection.y = (v>>16) & 0xffff;
		return selection;
	}

	public static String getSyllableString(int index) {
		char[] data = DWIMECore.getSyllableString(index);
		if ( data!= null ) {
			return String.valueOf(data, 0, data.length);
		}

		return null;
	}

	/**
	 * Unlike IsAssociate, looks only at the input string and ignores candidates.
	 */
	public static boolean hasKeyInput(){
		char[] inputStr = DWIMECore.getInputString();
		if (inputStr == null || inputStr.length <= 0){
			return false;
		}
		return true;
	}

	/**
	 * Deinits handwriting first, then loads the data and calls hwInit(0); options are applied only
	 * after hwInit returns 0.
	 */
	public static boolean hwInit(Context context, int charOffset, int charCount){
		DWIMECore.hwDeinit();
		mContext = context;
		DataLoader.loadHandwrite(context);
		if ( DWIMECore.hwInit(0)!= 0 )
			return false;

		// charCount goes in the high 16 bits and charOffset in the low 16, so offset 32 with count
		// 95 packs to 0x005F0020.
		DWIMECore.hwSetOption(12, ((charCount << 16) & 0xffff0000) | (charOffset & 0xffff));
		DWIMECore.hwSetOption(0, 10);
	   	DWIMECore.hwSetOption(6, 1);
		DWIMECore.hwSetOption(1, 1);
		DWIMECore.hwSetOption(3, 1);
		DWIMECore.hwSetOption(2, 1);
		if (EngineVersion == 5) {
			DWIMECore.hwSetOption(8, 1);
			DWIMECore.hwSetOption(7, 1);
		}
		return true;
	}

	public static int hwRecognize(short[] points){
	    return DWIMECore.hwRecognize(points);
	}

	public static boolean importContacts(){
		char[] data = "赵一,钱二,孙三".toCharArray();
		char[] split = ",".toCharArray();
		int nRet = DWIMECore.userDBImportContacts(data, split);
		// Success only when the core returns 3, the number of comma-separated entries in the
		// sample data.
		return nRet == 3;
	}

	public static boolean importCustomPhr(){
		char[] data = "样例词组".toCharArray();
		char[] code = "sample".toCharArray();

		// The phrase is added only when the existence check returns 0; any other result returns
		// true without adding.
		int nErr = DWIMECore.userDBItemExisted(7566691, data, code);
		if (nErr == 0){
			nErr = DWIMECore.userDBAdd(7566691, data, code);
			return nErr == 0;
		}
		return true;
	}

	/**
	 * Passes 0 as the last argument, unlike the key calls made during init, which pass 1; true
	 * only on a 0 return.
	 */
	public static boolean keyInput(int key){
		int ret = DWIMECore.processKey(key, 0, 0);
		return ret == 0;
	}

	public static boolean latinInit(Context context, int langType){
		DWIMECore.deinit();
		mContext = context;
		mCurrentMode = 11;
		mCurrentLang = langType;
		DataLoader.loadLatin(context, langType);
		DataLoader.loadUserDB(context, mCurrentLang, mCurrentMode);
		int nErr = DWIMECore.init(langType, 26, 11);
		if ( nErr != 0 ) {
			Log.e(TAG, "init error = " + DWIMECore.getLastError());
			return false;
		}
		// Options 22 and 26 are set to 1 for language 13 and explicitly to 0 for every other
		// language.
		if (langType == 13) {
			DWIMECore.setOption(22, 1);
			DWIMECore.setOption(26, 1);
		} else {
			DWIMECore.setOption(22, 0);
			DWIMECore.setOption(26, 0);
		}
		return true;
	}

	public static boolean pyInit(Context context, int mode){
		DWIMECore.deinit();
		mContext = context;
		mCurrentMode = 1;
		mCurrentLang = 8;
		DataLoader.loadPinyin(context);
		DataLoader.loadUserDB(context, mCurrentLang, mCurrentMode);
		int ret;
		// A mode of 26 passes 26 as the second init argument and any other value passes 9; the
		// fuzzy and option settings below are skipped when init fails.
		if ( mode == 26 ){
			ret = DWIMECore.init(8, 26, 1);
		} else {
			ret = DWIMECore.init(8, 9, 1);
		}
		if ( ret != 0 ) { return false; }
		DWIMECore.setPYFuzzy(0x387);
		DWIMECore.setOption(7, 1);
	    DWIMECore.setOption(8, 1);
		DWIMECore.setOption(19, 1);

		DWIMECore.setOption(14, 1);
		DWIMECore.setOption(16, 1);
		return true;
	}

	/**
	 * Calls both reset and resetContext on the core and drops the stored handwriting commit.
	 */
	public static void reset(){
		DWIMECore.reset();
		DWIMECore.resetContext();
	    mHwCommit = null;
	}

	public static void saveUserDB(){
		// Saves only while the engine's language and input mode still equal the stored ones, so a
		// database is not saved under the codes of a different init.
		if ( DWIMECore.getLanguage() == IMDecoderService.mCurrentLang && (DWIMECore.getInputMode() == IMDecoderService.mCurrentMode)) {
			DataLoader.saveUserDB(mContext, IMDecoderService.mCurrentLang, IMDecoderService.mCurrentMode);
		}
	}

	public static void saveUserDBKazakhAB() {
		// Same language and mode guard as saveUserDB, but saves the Kazakh AB user database
		// instead.
		if (DWIMECore.getLanguage() == IMDecoderService.mCurrentLang && (DWIMECore.getInputMode() == IMDecoderService.mCurrentMode)) {
			DataLoader.saveKazakhABUserDB(mContext);
		}
	}

	/**
	 * Indices at or above the candidate count are ignored; a forwarded selection also marks user
	 * data as changed in DataLoader.
	 */
	public static void selectCand(int cand){
		if ( cand < IMDecoderService.getCandCount()){
			DWIMECore.setCandSelect(cand);
			DataLoader.setUserDataChanged();
		}
	}

	public static void selectSyllable(int index){
		// Indices at or above the syllable count are ignored.
		if ( index < getSyllableNum()){
			DWIMECore.setSyllableSelect(index);
		}
	}

	/**
	 * Registers the single static DWIMEListener with the core and attaches the caller's listener
	 * to it.
	 */
	public static void setListener(DWIMEListener.Listener listener){
		if ( mListener != null ){
			DWIMECore.setListener(mListener);
			mListener.setListener(listener);
		}
	}

	public static boolean skInit(Context context){
		DWIMECore.deinit();
		mContext = context;
		mCurrentMode = 2;
		mCurrentLang = 8;
		DataLoader.loadStroke(context);
		DataLoader.loadUserDB(context, mCurrentLang, mCurrentMode);

		// Stroke mode passes 9 as the second init argument and sets no options afterward.
		int ret = DWIMECore.init(8, 9, 2);
		if ( ret != 0 ) { return false; }
		return true;
	}

	public static boolean wbInit(Context context){
		DWIMECore.deinit();
		mContext = context;
		mCurrentMode = 3;
		mCurrentLang = 8;
		DataLoader.loadWubi(context);
		DataLoader.loadUserDB(context, mCurrentLang, mCurrentMode);
		int ret = DWIMECore.init(mCurrentLang, 26, mCurrentMode);
		if ( ret != 0 ) { return false;}
		DWIMECore.processKey(154, 0, 1);
		DWIMECore.processKey(150, 0, 1);
	    DWIMECore.setOption(9, 1);
		DWIMECore.setOption(10, 1);
		DWIMECore.setOption(11, 1);
		return true;
	}

	/**
	 * Loads the pinyin data like pyInit, but inits mode 6 with 26 and sets no options.
	 */
	public static boolean zyInit(Context context){
		DWIMECore.deinit();
		mContext = context;
		mCurrentMode = 6;
		mCurrentLang = 8;
		DataLoader.loadPinyin(context);
		DataLoader.loadUserDB(context, mCurrentLang, mCurrentMode);
		int ret = DWIMECore.init(8, 26, 6);
		if ( ret != 0 ){
			return false;
		}
		return true;
	}
}
