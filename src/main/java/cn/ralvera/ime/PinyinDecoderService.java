/*
 * Runs a native pinyin decoding engine inside a bound Android service and exposes it to clients
 * through an IPinyinDecoderService binder. In onCreate the service works out the path of
 * usr_dict.dat in its private files directory, makes sure that directory exists, then opens the
 * packaged raw dictionary as a file descriptor. It passes that descriptor, with its offset, length
 * and the user-dictionary path, to the native open call and keeps the result in the static inited
 * flag. Nearly every binder method forwards straight to a static native method, so all clients
 * share one process-wide decoder state, which onDestroy closes.
 */
package cn.ralvera.ime;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.ralvera.ime.app.App;

import com.ralvera.ime.R;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class PinyinDecoderService extends Service {

	private static final int MAX_PATH_FILE_LENGTH = 100;

	/**
	 * Each client that binds gets this same stub object, and its calls act on the single native
	 * decoder, so search, choice and sync steps from different callers touch the same state.
	 */
	private final IPinyinDecoderService.Stub mBinder = new IPinyinDecoderService.Stub() {

		@Override
		public int getInt() throws RemoteException {
			return 12345;
		}

		@Override
		public void setMaxLens(int maxSpsLen, int maxHzsLen)
				throws RemoteException {
			nativeImSetMaxLens(maxSpsLen, maxHzsLen);
		}

		@Override
		public int imSearch(final byte[] pyBuf, final int pyLen)
				throws RemoteException {
			return nativeImSearch(pyBuf, pyLen);
		}

		@Override
		public int im9CellSearch(final byte[] pyBuf, final int pyLen)
				throws RemoteException {
			return nativeIm9CellSearch(pyBuf, pyLen);
		}

		@Override
		public int im9CellFixedSearch(int fixedLen, byte[] py, int[] spsStart,
				int spsStartPos, byte[] lastSplLetters, int allLettersLen)
				throws RemoteException {
			return nativeIm9CellFixedSearch(fixedLen, py, spsStart, spsStartPos,
					lastSplLetters, allLettersLen);
		}

		@Override
		public int imDelSearch(int pos, final boolean is_pos_in_splid,
				final boolean clear_fixed_this_step) throws RemoteException {
			return nativeImDelSearch(pos, is_pos_in_splid,
					clear_fixed_this_step);
		}

		@Override
		public void imResetSearch() throws RemoteException {
			nativeImResetSearch();
		}

		@Override
		public int imAddLetter(byte ch) throws RemoteException {
			return nativeImAddLetter(ch);
		}

		@Override
		public String imGetPyStr(final boolean decoded)
				throws RemoteException {
			return nativeImGetPyStr(decoded);
		}

		@Override
		public String imGetTailPyStr(byte[] py, int start_pos, int length) {
			return nativeImGetTailPyStr(py, start_pos, length);
		}

		@Override
		public String imGet9CellPyStr(int max_length) throws RemoteException {
			return nativeImGet9CellPyStr(max_length);
		}

		@Override
		public String imGet9CellTailPyStr(byte[] py, int start_pos, int length) {
			return nativeImGet9CellTailPyStr(py, start_pos, length);
		}

		@Override
		public String imGetFirstSplPyStr(final int max_length)
				throws RemoteException {
			return nativeImGetFirstSplPyStr(max_length);
		}

		@Override
		public int imGetPyStrLen(final boolean decoded) throws RemoteException {
			return nativeImGetPyStrLen(decoded);
		}

		@Override
		public int[] imGetSplStart() throws RemoteException {
			return nativeImGetSplStart();
		}

		// App.CN_9CELL_MODE is read on every call, so the nine-cell or full-keyboard candidate
		// source is chosen at call time rather than at bind time.
		@Override
		public String imGetChoice(final int choice_id) throws RemoteException {
			if (App.CN_9CELL_MODE) {
				return nativeImGet9CellChoice(choice_id);
			} else {
				return nativeImGetChoice(choice_id);
			}
		}

		@Override
		public String imGet9CellChoice(final int choice_id)
				throws RemoteException {
			return nativeImGet9CellChoice(choice_id);
		}

		@Override
		public int imGetCandPyLength(final int index) throws RemoteException {
			return nativeImGetCandPyLength(index);
		}

		// Joins candidates 0 to max_length - 1 with single spaces, and the first one gets no
		// leading space; for example, max_length 3 gives "c0 c1 c2". When max_length is zero or
		// negative the loop never runs and the result is null.
		@Override
		public String imGetChoices(final int max_length)
				throws RemoteException {
			String retStr;
			if (!App.CN_9CELL_MODE) {
				retStr = null;
				for (int i = 0; i < max_length; i++) {
					retStr = (retStr == null) ? nativeImGetChoice(i) : retStr
							+ " " + nativeImGetChoice(i);
				}
			} else {
				retStr = null;
				for (int i = 0; i < max_length; i++) {
					retStr = (retStr == null) ? nativeImGet9CellChoice(i)
							: retStr + " " + nativeImGet9CellChoice(i);
				}
			}
			return retStr;
		}

		// Makes one native call per index from choicesStart to choicesStart + maxSize - 1 and adds
		// each result in order, nulls included. For example, choicesStart 10 and maxSize 5 fetch
		// indices 10 through 14, so the list holds maxSize entries whenever maxSize is positive.
		@Override
		public List<String> imGetChoiceList(final int choicesStart,
				final int maxSize, final int activeCandNo)
				throws RemoteException {
			Vector<String> retList = new Vector<String>();

			String shorterChoiceStr;

			if (App.CN_9CELL_MODE) {
				shorterChoiceStr = null;
				for (int i = choicesStart; i < choicesStart + maxSize; i++) {
					shorterChoiceStr = nativeImGet9CellChoice(i);
					retList.add(shorterChoiceStr);
				}
			} else {
				shorterChoiceStr = null;
				for (int i = choicesStart; i < choicesStart + maxSize; i++) {
					shorterChoiceStr = nativeImGetChoice(i);
					retList.add(shorterChoiceStr);
				}
			}

			return retList;
		}

		private int hasInList(final String chs, final List<String> list) {
			int index = 0;
			for (String s : list) {
				if (chs.equals(s)) {
					return index;
				}
				index++;
			}
			return 0;
		}

		@Override
		public int imChoose(final int choice_id) throws RemoteException {
			return nativeImChoose(choice_id);
		}

		@Override
		public int imCancelLastChoice() throws RemoteException {
			return nativeImCancelLastChoice();
		}

		@Override
		public int imGetFixedLen() throws RemoteException {
			return nativeImGetFixedLen();
		}

		@Override
		public boolean imCancelInput() throws RemoteException {
			return nativeImCancelInput();
		}

		@Override
		public void imFlushCache() throws RemoteException {
			nativeImFlushCache();
		}

		@Override
		public int imGetPredictsNum(final String fixedStr)
				throws RemoteException {
			return nativeImGetPredictsNum(fixedStr);
		}

		@Override
		public boolean imAddToUserDict(final String fullSen)
				throws RemoteException {
			return nativeImAddToUserDict(fullSen);
		}

		@Override
		public String imGetPredictItem(final int predictNo)
				throws RemoteException {
			return nativeImGetPredictItem(predictNo);
		}

		// Fetches prediction items in the same way as imGetChoiceList: indices predictStart to
		// predictStart + maxSize - 1, one native call each, with results kept in order.
		@Override
		public List<String> imGetPredictList(final int predictStart,
				final int maxSize) throws RemoteException {
			Vector<String> retList = new Vector<String>();

			String shortestPredict = null;
			for (int i = predictStart; i < predictStart + maxSize; i++) {
				shortestPredict = nativeImGetPredictItem(i);
				retList.add(shortestPredict);
			}

			return retList;
		}

		// Builds a fresh zero-terminated path buffer on each call. With a non-null buffer
		// getUsrDictFileName returns true, so the native sync call receives that path together
		// with mAppPath.
		@Override
		public String syncUserDict(final String mAppPath)
				throws RemoteException {

			byte usr_dict_file_byte[] = new byte[MAX_PATH_FILE_LENGTH];
			if (getUsrDictFileName(usr_dict_file_byte)) {
				return nativeSyncUserDict(usr_dict_file_byte, mAppPath);
			}

			return null;
		}

		// Uses the same path encoding as syncUserDict and returns whatever the native begin call
		// reports.
		@Override
		public boolean syncBegin() throws RemoteException {

			byte usr_dict_file_byte[] = new byte[MAX_PATH_FILE_LENGTH];
			if (getUsrDictFileName(usr_dict_file_byte)) {
				return nativeSyncBegin(usr_dict_file_byte);
			}

			return false;
		}

		@Override
		public void syncFinish() throws RemoteException {
			nativeSyncFinish();
		}

		@Override
		public int syncPutLemmas(final String newLemmasStr)
				throws RemoteException {
			return nativeSyncPutLemmas(newLemmasStr);
		}

		@Override
		public String syncGetLemmas() throws RemoteException {
			return nativeSyncGetLemmas();
		}

		@Override
		public int syncGetLastCount() throws RemoteException {
			return nativeSyncGetLastCount();
		}

		@Override
		public int syncGetTotalCount() throws RemoteException {
			return nativeSyncGetTotalCount();
		}

		@Override
		public void syncClearLastGot() throws RemoteException {
			nativeSyncClearLastGot();
		}

		@Override
		public int imSyncGetCapacity() throws RemoteException {
			return nativeSyncGetCapacity();
		}

	};

	/**
	 * These static natives are implemented by the jni_pinyinime library loaded in the static
	 * block; if that load failed, calling any of them throws UnsatisfiedLinkError.
	 */
	native static boolean nativeImOpenDecoder(byte[] fn_sys_dict,
			byte[] fn_usr_dict);

	native static boolean nativeImOpenDecoderFd(FileDescriptor fd,
			long offset, long startLen, byte[] fn_usr_dict);

	native static void nativeImSetMaxLens(int maxSpsLen, int maxHzsLen);

	native static boolean nativeImCloseDecoder();

	native static int nativeImSearch(final byte[] pyBuf, final int pyLen);

	native static int nativeIm9CellSearch(final byte[] pyBuf, final int pyLen);

	native static int nativeIm9CellFixedSearch(int fixedLen, byte[] py,
			int[] spsStart, int spsStartPos, byte[] lastSplLetters,
			int allLettersLen);

	native static int nativeImDelSearch(int pos, final boolean is_pos_in_splid,
			final boolean clear_fixed_this_step);

	native static void nativeImResetSearch();

	native static int nativeImAddLetter(byte ch);

	native static String nativeImGetPyStr(final boolean decoded);

	native static String nativeImGetTailPyStr(byte[] py, int start_pos,
			int length);

	native static String nativeImGet9CellPyStr(int python_mode);

	native static String nativeImGet9CellTailPyStr(byte[] lastSplLetters,
			final int lastSplLetters_start, final int len);

	native static int[] nativeImGetSplStart();

	native static String nativeImGetChoice(final int choice_id);

	native static String nativeImGet9CellChoice(final int choice_id);

	native static int nativeImGetCandPyLength(final int choice_id);

	native static int nativeImGetPyStrLen(final boolean decoded);

	native static String nativeImGetFirstSplPyStr(final int max_length);

	native static int nativeImChoose(final int choice_id);

	native static int nativeImCancelLastChoice();

	native static int nativeImGetFixedLen();

	native static boolean nativeImCancelInput();

	native static boolean nativeImFlushCache();

	native static int nativeImGetPredictsNum(final String fixedStr);

	native static String nativeImGetPredictItem(final int predictNo);

	native static boolean nativeImAddToUserDict(final String fullSen);

	native static String nativeSyncUserDict(final byte[] fn_usr_dict,
			final String mAppPath);

	native static boolean nativeSyncBegin(final byte[] fn_usr_dict);

	native static boolean nativeSyncFinish();

	native static int nativeSyncPutLemmas(final String newLemmasStr);

	native static String nativeSyncGetLemmas();

	native static int nativeSyncGetLastCount();

	native static int nativeSyncGetTotalCount();

	native static boolean nativeSyncClearLastGot();

	native static int nativeSyncGetCapacity();

	/**
	 * The flag is static, so it is shared by every instance in the process. It takes the native
	 * open result in initPinyinEngine and is reset to false in onDestroy.
	 */
	private static boolean inited = false;
	/**
	 * This absolute path is set in onCreate before anything reads it, and getUsrDictFileName
	 * depends on it having been set.
	 */
	private String mUsr_dict_file;

	static {
		// A failed load is only logged, so the class still initializes; the error then surfaces as
		// UnsatisfiedLinkError on the first native call.
		try {
			System.loadLibrary("jni_pinyinime");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("PinyinDecoderService",
					"WARNING: Could not load jni_pinyinime natives");
		}
	}

	/**
	 * Copies each char of the path as its low 8 bits, then writes a 0 terminator just after the
	 * last char. For example, a 7-char path fills indices 0 to 6 and sets index 7 to 0, so the
	 * buffer must be longer than the path. It returns false only when the buffer is null.
	 */
	private boolean getUsrDictFileName(byte[] usrDictFileName) {
		if (null == usrDictFileName) {
			return false;
		}

		for (int i = 0; i < mUsr_dict_file.length(); i++) {
			usrDictFileName[i] = (byte) mUsr_dict_file.charAt(i);
		}

		usrDictFileName[mUsr_dict_file.length()] = 0;
		return true;
	}

	/**
	 * The AssetFileDescriptor points into the packaged file, so the native side is given the start
	 * offset and length that locate the dictionary bytes within that descriptor. If
	 * getUsrDictFileName returned false, inited would keep its previous value.
	 */
	private void initPinyinEngine() {

		final byte[] usrDictFileName = new byte[MAX_PATH_FILE_LENGTH];

		final AssetFileDescriptor dictFd = getResources()
				.openRawResourceFd(R.raw.dict_pinyin);

		if(Environment.getInstance().needDebug()){
			Log.i("foo", "Dict: start=" + dictFd.getStartOffset() + ", length="
					+ dictFd.getLength() + ", fd=" + dictFd.getParcelFileDescriptor());
		}
		
		if (getUsrDictFileName(usrDictFileName)) {
			inited = nativeImOpenDecoderFd(dictFd.getFileDescriptor(),
					dictFd.getStartOffset(), dictFd.getLength(),
					usrDictFileName);
		}

		// The resource descriptor is closed after the native open call has returned, and any
		// IOException from close is ignored.
		try {
			dictFd.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The path has to be computed before initPinyinEngine runs, because that method encodes it
		// for the native open call.
		mUsr_dict_file = getFileStreamPath("usr_dict.dat").getPath();

		// Mode 0 is Context.MODE_PRIVATE; the zero-length file is opened and closed straight away.
		try {
			// Just for creating the directory if its not already existing
			openFileOutput("dummy", 0).close();
		} catch (IOException e) {
		}

		initPinyinEngine();
	}

	@Override
	public void onDestroy() {
		// The native decoder is closed before the framework teardown, and inited is cleared so it
		// no longer reports an open engine.
		nativeImCloseDecoder();
		inited = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

}
