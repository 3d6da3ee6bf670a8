/*
 * Declares the calls made to the pinyin decoding engine: starting, extending, deleting and
 * resetting searches over typed pinyin bytes, reading decoded pinyin and candidate choices, fixing
 * choices, predictions and user-dictionary sync. Stub ties itself to its descriptor in the
 * constructor, so asInterface, given that same Binder, finds it through queryLocalInterface and
 * returns it cast. A null binder, or one with no matching local interface, gives null rather than
 * a proxy.
 */
package cn.ralvera.ime;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the pinyin decoding engine that PinyinDecoderService serves. The service
 * runs in the keyboard's own process, so a bound client gets the service's Stub itself and calls
 * it directly.
 */
public interface IPinyinDecoderService extends IInterface {

    int getInt() throws RemoteException;

    void setMaxLens(int maxSpsLen, int maxHzsLen) throws RemoteException;

    /**
     * NurIME passes the typed pinyin's bytes and their length, and takes the result as the number
     * of candidates.
     */
    int imSearch(byte[] pyBuf, int pyLen) throws RemoteException;

    int im9CellSearch(byte[] pyBuf, int pyLen) throws RemoteException;

    int im9CellFixedSearch(int fixedLen, byte[] py, int[] spsStart, int spsStartPos,
                           byte[] lastSplLetters, int allLettersLen) throws RemoteException;

    int imDelSearch(int pos, boolean is_pos_in_splid, boolean clear_fixed_this_step) throws RemoteException;

    /**
     * Called by NurIME when a Chinese composition is dropped, before its DecodingInfo is cleared.
     */
    void imResetSearch() throws RemoteException;

    int imAddLetter(byte ch) throws RemoteException;

    String imGetPyStr(boolean decoded) throws RemoteException;

    String imGetTailPyStr(byte[] py, int start_pos, int length) throws RemoteException;

    String imGet9CellPyStr(int max_length) throws RemoteException;

    String imGet9CellTailPyStr(byte[] py, int start_pos, int length) throws RemoteException;

    String imGetFirstSplPyStr(int max_length) throws RemoteException;

    int imGetPyStrLen(boolean decoded) throws RemoteException;

    int[] imGetSplStart() throws RemoteException;

    String imGetChoice(int choice_id) throws RemoteException;

    String imGet9CellChoice(int choice_id) throws RemoteException;

    int imGetCandPyLength(int index) throws RemoteException;

    String imGetChoices(int max_length) throws RemoteException;

    /**
     * Returns up to maxSize choices beginning at choicesStart; NurIME fetches batches of at most
     * 100 this way, with activeCandNo 0.
     */
    List<String> imGetChoiceList(int choicesStart, int maxSize, int activeCandNo) throws RemoteException;

    /**
     * NurIME takes the returned int as the candidate count after the choice, and calls
     * imGetFixedLen, imGetSplStart and imGetChoice(0) right after it.
     */
    int imChoose(int choice_id) throws RemoteException;

    int imCancelLastChoice() throws RemoteException;

    int imGetFixedLen() throws RemoteException;

    boolean imCancelInput() throws RemoteException;

    void imFlushCache() throws RemoteException;

    int imGetPredictsNum(String fixedStr) throws RemoteException;

    boolean imAddToUserDict(String fullSen) throws RemoteException;

    String imGetPredictItem(int predictNo) throws RemoteException;

    List<String> imGetPredictList(int predictStart, int maxSize) throws RemoteException;

    String syncUserDict(String mAppPath) throws RemoteException;

    boolean syncBegin() throws RemoteException;

    void syncFinish() throws RemoteException;

    int syncPutLemmas(String newLemmasStr) throws RemoteException;

    String syncGetLemmas() throws RemoteException;

    int syncGetLastCount() throws RemoteException;

    int syncGetTotalCount() throws RemoteException;

    void syncClearLastGot() throws RemoteException;

    int imSyncGetCapacity() throws RemoteException;

    /**
     * The service side: registers itself under the descriptor so that a client in the same
     * process gets it back from asInterface.
     */
    abstract class Stub extends Binder implements IPinyinDecoderService {
        /**
         * The constructor registers under this string and asInterface queries the same string, so
         * the two always match.
         */
        private static final String DESCRIPTOR = "cn.ralvera.ime.IPinyinDecoderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPinyinDecoderService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPinyinDecoderService ? (IPinyinDecoderService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
