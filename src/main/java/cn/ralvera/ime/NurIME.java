/*
 * Runs the keyboard as an input method service: it loads the skin, builds the keyboard and
 * candidate views, and sends keyboard keys through responseSoftKeyEvent to text commits, mode
 * switches or overlay panels. Chinese letters are collected in one DecodingInfo and decoded by the
 * PinyinDecoderService bound in onCreate. Other languages commit letters at once and look up the
 * word before the cursor in per-language word lists. Both paths fill the same DecodingInfo through
 * a CandidateSource, and picked candidates come back through onClickChoice. Setting an inner
 * connection sends typing to the keyboard's own fields instead of the editor, and resetToIdleState
 * is the shared way back to no composition.
 */
package cn.ralvera.ime;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import cn.ralvera.ime.app.App;
import cn.ralvera.ime.skin.Layout;
import cn.ralvera.ime.skin.Skin;
import cn.ralvera.ime.skin.SkinReader;
import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.FileUtil;
import cn.ralvera.ime.tools.SPKeys;
import cn.ralvera.ime.widgets.AntiIndentPanel;
import cn.ralvera.ime.widgets.ClipboardPanel;
import cn.ralvera.ime.widgets.EmojiContentPanel;
import cn.ralvera.ime.widgets.HotSentencesPanel;
import cn.ralvera.ime.widgets.KeyboardFontSizeSettingPanel;
import cn.ralvera.ime.widgets.KeyboardHeightSettingPanel;
import cn.ralvera.ime.widgets.OperationContentPanel;
import cn.ralvera.ime.widgets.PermissionAlertPopup;
import cn.ralvera.ime.widgets.PopupWindow;
import cn.ralvera.ime.widgets.RecommendAppsPanel;
import cn.ralvera.ime.widgets.SelectKeyPadPanel;
import cn.ralvera.ime.widgets.SelectLangPanel;
import cn.ralvera.ime.widgets.SettingPanel;
import cn.ralvera.ime.widgets.SimpleInputConnection;
import cn.ralvera.ime.widgets.SkbBaseOverlay;
import cn.ralvera.ime.widgets.SpecialSymbolPanel;
import cn.ralvera.ime.widgets.SymbolKeypad;
import cn.ralvera.ime.worddict.BaseLatinCodec;
import cn.ralvera.ime.worddict.TextFileSearcher;
import cn.ralvera.ime.worddict.WordSearchable;

import com.ralvera.ime.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The input method of the older keyboard version. Keyboards come from skin files; Chinese is
 * decoded by PinyinDecoderService, the other languages type letters directly and get word
 * suggestions from the word lists under the app data folder.
 */
public class NurIME extends InputMethodService implements CandidateViewListener {

    /**
     * Keyboard languages. Values 101 to 105 are the skin's language codes; Unknown is 0.
     */
    public enum KeyboardLocale {
        /**
         * Each constant carries its skin language value, its locale string (which also names its
         * word-list folder), its writing direction and its alphabet; the order of the alphabet
         * string is the order charIndex reports.
         */
        Chinese(101, "zh_CN", false, "abcdefghijklmnopqrstuvwxyz"),
        English(102, "en_US", false, "abcdefghijklmnopqrstuvwxyz"),
        /**
         * The three right-to-left languages have values above English's, so
         * InputModeSwitcher.switchLanguage also records them as the last "more" language.
         */
        Uyghur(103, "ug_CN", true,
                "\u0626\u0627\u06d5\u0628\u067e\u062a\u062c\u0686\u062e\u062f\u0631\u0632\u0698\u0633\u0634\u063a"
                        + "\u0641\u0642\u0643\u06af\u06ad\u0644\u0645\u0646\u06be\u0648\u06c7\u06c6\u06c8\u06cb\u06d0\u0649\u064a"),
        Kazak(104, "kz_CN", true,
                "\u0627\u0675\u0628\u067e\u062a\u062c\u062d\u0686\u062f\u0631\u0632\u0633\u0634\u0639\u0641\u0642"
                        + "\u0643\u06af\u06ad\u0644\u0645\u0646\u06be\u06d5\u0648\u0676\u06c7\u0677\u06cb\u0649\u064a\u0674"),
        Kirgiz(105, "kg_CN", true,
                "\u0627\u06d5\u0628\u067e\u062a\u062c\u0686\u062f\u0631\u0632\u0633\u0634\u0639\u0641\u0642\u0643"
                        + "\u06af\u06ad\u0644\u0645\u0646\u06be\u0648\u06c5\u06c7\u06c9\u0649\u064a\u06d0\u0674"),
        /**
         * Returned by fromLocaleStr for a string no other constant has; its empty alphabet makes
         * charIndex answer -1 for every character.
         */
        Unknown(0, "", false, "");

        /**
         * The alphabet of the language, in the order word index tries store their children.
         */
        public final char[] chars;
        private final int value;
        private final String localeStr;
        private final boolean rtl;

        KeyboardLocale(int value, String localeStr, boolean rtl, String alphabet) {
            this.value = value;
            this.localeStr = localeStr;
            this.rtl = rtl;
            this.chars = alphabet.toCharArray();
        }

        public int getLocaleValue() {
            return value;
        }

        public String getLocaleStr() {
            return localeStr;
        }

        public boolean isRTL() {
            return rtl;
        }

        /**
         * Position of a letter in the alphabet, ignoring case; -1 for other characters.
         */
        public int charIndex(char c) {
            // Lowering the case lets "A" match the Latin alphabets' "a"; characters without case
            // pass through unchanged.
            char lower = Character.toLowerCase(c);
            // A linear scan, so the first matching position wins; in the 26-letter alphabets "c"
            // gives 2.
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == lower) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The comparison is exact, so a different case or separator such as "zh-CN" yields
         * Unknown, as does null, since equals answers false for it.
         */
        public static KeyboardLocale fromLocaleStr(String localeStr) {
            for (KeyboardLocale locale : values()) {
                if (locale.localeStr.equals(localeStr)) {
                    return locale;
                }
            }
            return Unknown;
        }
    }

    /**
     * The text being composed and its candidates. Candidates are fetched from a source in batches
     * as pages need them; mPageStart holds the first candidate index of each page laid out so far.
     */
    public static class DecodingInfo {
        /**
         * Upper bound on the number of candidates asked for in one fetch from the source.
         */
        private static final int BATCH = 100;
        /**
         * The scrolling candidate bar shows at most this many candidates.
         */
        private static final int MAX_CANDIDATES = 300;

        /**
         * Candidates loaded so far, in source order; a candidate's position here is the id that
         * onClickChoice later receives.
         */
        public List<String> mCandidatesList = new ArrayList<>();
        /**
         * Entries after the first are added outside this class; here page 0 is seeded at index 0,
         * and the entries are only read by preparePage and pageForwardable.
         */
        public Vector<Integer> mPageStart = new Vector<>();
        private final StringBuilder mSurface = new StringBuilder();
        private CandidateSource mSource;
        /**
         * The count the source reported, capped at MAX_CANDIDATES; it is lowered to the loaded
         * count when a fetch comes back empty.
         */
        private int mTotalChoicesNum;
        /**
         * True while the candidates are editor completions, which onClickChoice commits unchanged.
         */
        private boolean mFromApp;

        public void reset() {
            mSurface.setLength(0);
            mSource = null;
            mFromApp = false;
            resetCandidates();
        }

        /**
         * Keeps the surface and the source; page 0 always starts at candidate 0, so preparePage(0)
         * has a start to check.
         */
        private void resetCandidates() {
            mCandidatesList.clear();
            mPageStart.clear();
            mPageStart.add(0);
            mTotalChoicesNum = 0;
        }

        public String getSurface() {
            return mSurface.toString();
        }

        public boolean isComposing() {
            return mSurface.length() > 0;
        }

        public void append(char c) {
            mSurface.append(c);
        }

        public void append(String s) {
            mSurface.append(s);
        }

        /**
         * Removes the last typed letter; false when there was none.
         */
        public boolean deleteLast() {
            if (mSurface.length() == 0) {
                return false;
            }
            mSurface.setLength(mSurface.length() - 1);
            return true;
        }

        /**
         * Asks the source for candidates of the surface and loads them, in batches, up to what
         * the candidate bar shows.
         */
        public void search(CandidateSource source) {
            // The source is kept so that later page requests can fetch further batches from it.
            mSource = source;
            mFromApp = false;
            // Clearing first makes loadMoreCandidates start at index 0.
            resetCandidates();
            // Example: a source reporting 450 results is capped to 300, so at most three batches
            // of 100 are fetched.
            mTotalChoicesNum = Math.min(source.search(getSurface()), MAX_CANDIDATES);
            // Loads every batch up front. With 300 candidates the loop calls loadMoreCandidates
            // four times, and the last call returns false because 300 >= 300.
            while (loadMoreCandidates()) {
                // next batch
            }
        }

        /**
         * Completions offered by the editor instead of decoded ones.
         */
        public void setCompletions(CompletionInfo[] completions) {
            // With no source, loadMoreCandidates stops at once, so the list stays exactly the
            // completions.
            mSource = null;
            resetCandidates();
            mFromApp = true;
            // Null entries and entries without text are skipped, so the total counts the kept
            // entries, not the length of the array.
            for (CompletionInfo info : completions) {
                if (info != null && info.getText() != null) {
                    mCandidatesList.add(info.getText().toString());
                }
            }
            mTotalChoicesNum = mCandidatesList.size();
        }

        /**
         * Fetches the next batch; false when every candidate is loaded.
         */
        public boolean loadMoreCandidates() {
            // The next batch starts where the list ends, so list positions match positions in the
            // source's result.
            int loaded = mCandidatesList.size();
            if (mSource == null || loaded >= mTotalChoicesNum) {
                return false;
            }
            // Asks for the smaller of a full batch and what remains: with 250 of 300 loaded, it
            // requests 50.
            List<String> more = mSource.fetch(loaded, Math.min(BATCH, mTotalChoicesNum - loaded));
            if (more == null || more.isEmpty()) {
                // A null or empty batch ends loading for good by lowering the total to the loaded
                // count, so pageForwardable stops at the last real candidate.
                mTotalChoicesNum = loaded;
                return false;
            }
            for (String s : more) {
                // Null entries become empty strings so that positions stay aligned with the
                // source's indexes.
                mCandidatesList.add(s == null ? "" : s);
            }
            return true;
        }

        public boolean isCandidatesListEmpty() {
            return mCandidatesList.isEmpty();
        }

        public boolean candidatesFromApp() {
            return mFromApp;
        }

        public String getCandidate(int index) {
            // An out-of-range id gives null, which onClickChoice treats as nothing to pick.
            if (index < 0 || index >= mCandidatesList.size()) {
                return null;
            }
            return mCandidatesList.get(index);
        }

        /**
         * A page can be shown once its start is known and a candidate exists at that start.
         */
        public boolean preparePage(int pageNo) {
            // Only pages whose start has been recorded can be prepared; an unrecorded next page
            // gives false.
            if (pageNo < 0 || pageNo >= mPageStart.size()) {
                return false;
            }
            int start = mPageStart.elementAt(pageNo);
            // Loads batches until the page's first candidate exists; if the source runs dry first,
            // the page is reported as not showable.
            while (start >= mCandidatesList.size()) {
                if (!loadMoreCandidates()) {
                    return false;
                }
            }
            return true;
        }

        public boolean pageForwardable(int pageNo) {
            // A next page needs a recorded start, and that start must lie before the total; for
            // example, starts [0, 8] with a total of 8 give no page 1.
            if (pageNo + 1 >= mPageStart.size()) {
                return false;
            }
            return mPageStart.elementAt(pageNo + 1) < mTotalChoicesNum;
        }

        public boolean pageBackwardable(int pageNo) {
            return pageNo > 0;
        }
    }

    /**
     * Where candidates come from: search gives how many there are for the typed text, fetch
     * returns a range of them.
     */
    interface CandidateSource {
        /**
         * Called once per DecodingInfo.search with the surface; the result is taken as the number
         * of candidates.
         */
        int search(String surface);

        /**
         * Returns up to count candidates beginning at position start; a null or empty list tells
         * DecodingInfo that there are no more.
         */
        List<String> fetch(int start, int count);
    }

    /**
     * Loaded lazily from the assets and held statically, so every instance shares them.
     */
    private static Typeface sUyghurFont;
    private static Typeface sPinyinFont;

    private Environment mEnvironment;
    private InputModeSwitcher mInputModeSwitcher;
    private SkbContainer mSkbContainer;
    private CandidatesContainer mCandidatesContainer;
    private BalloonHint mCandidatesBalloon;
    private GestureDetector mGestureDetectorCandidates;
    private Skin mSkin;
    private String mSkinName;
    /**
     * The one composition shared by the Chinese path and the word-suggestion path; the candidate
     * view is handed this same object.
     */
    private final DecodingInfo mDecInfo = new DecodingInfo();
    /**
     * Null until the decoder service connects, and again after it disconnects; the search path
     * checks for null and then reports zero candidates.
     */
    private IPinyinDecoderService mPinyinDecoderService;
    private WordSearchable mWordSearcher;
    /**
     * The locale the cached searcher was built for; a language change makes wordSearcher build a
     * new one.
     */
    private KeyboardLocale mWordSearcherLocale;
    /**
     * While this is set, getCurrentInputConnection returns it, so keys go to the keyboard's own
     * field instead of the editor.
     */
    private SimpleInputConnection mInnerInputConnection;
    private final Map<Integer, SkbBaseOverlay> mOverlays = new HashMap<>();
    /**
     * Id of the overlay panel being shown, 0 when none; the Back key is taken over while it is
     * positive.
     */
    private int mCurrentOverlay;
    /**
     * Lets one onFinishInputView keep the overlay open; that call clears the flag again.
     */
    private boolean mDoNotHideOverlayOnce;
    /**
     * Text waiting to be committed into the editor once the editor starts input again with no
     * inner connection set.
     */
    private String mValueOfOnStartInput;
    /**
     * Popups shown over the app; they are all hidden together when the keyboard window hides.
     */
    private final List<PopupWindow> mInnerPopups = new LinkedList<>();
    private ImeSpeechRecognizerListener mSpeechListener;
    private PermissionAlertPopup mPermissionAlert;
    private ClipboardManager mClipboardManager;

    private final ServiceConnection mPinyinDecoderServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface yields the service's Stub only when it lives in this process; otherwise
            // this field stays null.
            mPinyinDecoderService = IPinyinDecoderService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later searches then find no decoder and produce no Chinese candidates.
            mPinyinDecoderService = null;
        }
    };

    private final ClipboardManager.OnPrimaryClipChangedListener mClipListener =
            new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Clips that are absent or have no items are ignored.
                    if (!mClipboardManager.hasPrimaryClip()
                            || mClipboardManager.getPrimaryClip().getItemCount() == 0) {
                        return;
                    }
                    CharSequence text = mClipboardManager.getPrimaryClip().getItemAt(0).getText();
                    // Non-text clips, such as images, have no text and are skipped.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // Removing before inserting moves a repeated copy to the front instead of
                    // listing it twice.
                    App.clipboardRecords.remove(text.toString());
                    App.clipboardRecords.add(0, text.toString());
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences are initialised first, because every later step reads AppConfig.
        AppConfig.init(this);
        AppConfig.getLanguageIndexes();
        Settings.getInstance(this);
        mEnvironment = Environment.getInstance();
        // Environment's constructor already loads the settings once; this reload runs on each
        // service creation, because the Environment instance is shared.
        mEnvironment.loadSettings();
        // Sizes must be known before the skin is loaded, because loadSkin scales the skin's layout
        // to the screen width and the keyboard height.
        mEnvironment.onConfigurationChanged(getResources().getConfiguration(), this);
        mInputModeSwitcher = new InputModeSwitcher(this);
        // Keeps the shared Environment language equal to the language the switcher restored from
        // preferences.
        mEnvironment.currentLang = mInputModeSwitcher.getCurrentLanguage();
        loadSkin();
        // The binding is asynchronous; until onServiceConnected runs, Chinese searches return no
        // candidates.
        bindService(new Intent(this, PinyinDecoderService.class), mPinyinDecoderServiceConnection,
                Context.BIND_AUTO_CREATE);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(mClipListener);
        // One detector serves the candidate bar's flings; it is passed to the candidates view in
        // onCreateCandidatesView.
        mGestureDetectorCandidates = new GestureDetector(this, new CandidatesGestureListener());
    }

    @Override
    public void onDestroy() {
        // Reverses the registrations made in onCreate.
        mClipboardManager.removePrimaryClipChangedListener(mClipListener);
        unbindService(mPinyinDecoderServiceConnection);
        if (mSkbContainer != null) {
            mSkbContainer.dismissPopups();
        }
        super.onDestroy();
    }

    /**
     * Loads the skin named by lastUsedSkin from the skin folder; the built-in skins are copied
     * there from the assets on first use.
     */
    private void loadSkin() {
        // The stored skin name, or skin_-1 when none was chosen.
        String name = AppConfig.get(SPKeys.lastUsedSkin, "skin_-1");
        // Skips reloading when the same skin is already loaded, since onStartInputView calls this
        // on every show.
        if (name.equals(mSkinName) && mSkin != null) {
            return;
        }
        File file = new File(App.appDataPath() + File.separator + "skin" + File.separator + name + ".nsk");
        // A missing file is copied from the assets; if the copy fails, any partial file is deleted
        // so that the exists check below fails.
        if (!file.exists() && !FileUtil.copyFileFromAssets(this, "skin/" + name + ".nsk", file.getAbsolutePath())) {
            file.delete();
        }
        Skin skin = file.exists() ? new SkinReader(file.getAbsolutePath()).skin() : null;
        // A skin that cannot be read, or that has no layouts, leaves the current skin in place.
        if (skin == null || skin.layouts == null || skin.layouts.isEmpty()) {
            return;
        }
        if (mSkin != null) {
            // The old skin is released only after the new one is known to be usable.
            mSkin.release();
        }
        mSkin = skin.setContext(this, mInputModeSwitcher);
        mSkinName = name;
        // Cached keyboards were built from the old skin, so the pool is cleared.
        SkbPool.getInstance().resetCachedSkb();
        // Example: a skin laid out 1000 units wide on a 1080-pixel screen gets a skinXScale of
        // 1.08.
        mEnvironment.setSkinLayoutSize(mSkin.layoutWidth, mSkin.layoutHeight);
        SoundManager soundManager = SoundManager.getInstance(this);
        soundManager.setSoundSource(mSkin);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sizes are recomputed first, then the skin scale is applied again, because the keyboard
        // height changes with orientation.
        mEnvironment.onConfigurationChanged(newConfig, this);
        if (mSkin != null) {
            mEnvironment.setSkinLayoutSize(mSkin.layoutWidth, mSkin.layoutHeight);
        }
        // Drops any composition, since the views are rebuilt for the new configuration.
        resetToIdleState();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Recomputes sizes (after the keyboard height changed) and rebuilds the views.
     */
    public void forceConfigurationChanged() {
        // Takes the same path as a real configuration change, using the current configuration.
        onConfigurationChanged(getResources().getConfiguration());
        if (mSkbContainer != null) {
            mSkbContainer.updateInputMode();
            mSkbContainer.requestLayout();
        }
        if (mCandidatesContainer != null) {
            mCandidatesContainer.reset();
            mCandidatesContainer.requestLayout();
        }
    }

    @Override
    public View onCreateInputView() {
        // Each new input view starts with no overlays: panels built for the previous view are
        // dropped, so they are rebuilt against this container.
        mSkbContainer = (SkbContainer) LayoutInflater.from(this).inflate(R.layout.skb_container, null);
        mSkbContainer.setService(this);
        mSkbContainer.setInputModeSwitcher(mInputModeSwitcher);
        // When the input view is created first, the candidates balloon is anchored to the keyboard
        // container.
        mCandidatesBalloon = new BalloonHint(this, mSkbContainer, View.MeasureSpec.AT_MOST);
        mOverlays.clear();
        return mSkbContainer;
    }

    @Override
    public View onCreateCandidatesView() {
        mCandidatesContainer = (CandidatesContainer) LayoutInflater.from(this).inflate(
                R.layout.candidates_container, null);
        // When the candidates view is created first, the balloon is anchored to it instead.
        if (mCandidatesBalloon == null) {
            mCandidatesBalloon = new BalloonHint(this, mCandidatesContainer, View.MeasureSpec.AT_MOST);
        }
        mCandidatesContainer.setInputModeSwitcher(mInputModeSwitcher);
        mCandidatesContainer.initialize(this, mCandidatesBalloon, mGestureDetectorCandidates);
        return mCandidatesContainer;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Text left by setValueOfOnStartInput is committed to the editor's own connection once no
        // inner field holds the input.
        InputConnection ic = getCurrentOutsideConnection();
        if (mValueOfOnStartInput != null && mInnerInputConnection == null && ic != null) {
            ic.commitText(mValueOfOnStartInput, 1);
            mValueOfOnStartInput = null;
        }
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // A skin chosen in settings takes effect here, at the next show.
        loadSkin();
        // The mode is chosen from the editor's input type before the views are updated to it.
        mInputModeSwitcher.requestInputWithSkb(editorInfo);
        mEnvironment.currentLang = mInputModeSwitcher.getCurrentLanguage();
        resetToIdleState();
        if (mSkbContainer != null) {
            mSkbContainer.updateInputMode();
        }
        if (mCandidatesContainer != null) {
            mCandidatesContainer.onSkinChanged();
        }
        // Keeps the candidates area visible even with nothing to pick; showCandidateWindow(false)
        // below puts it in its no-candidates state.
        setCandidatesViewShown(true);
        // Keys whose labels depend on the previous character read the value refreshed here.
        updateLastCharBeforeCursor();
        showCandidateWindow(false);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // When an inner popup takes the input, the input view finishes once; for that one finish
        // the overlay stays open.
        if (!mDoNotHideOverlayOnce) {
            hideOverlay();
        }
        mDoNotHideOverlayOnce = false;
        resetToIdleState();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onWindowHidden() {
        // Popups registered through onShowInnerPopup are all hidden and then forgotten.
        for (PopupWindow popup : mInnerPopups) {
            popup.hide();
        }
        mInnerPopups.clear();
        if (mSkbContainer != null) {
            mSkbContainer.dismissPopups();
        }
        // Speech recognition stops with the window, and the next startSpeech builds a fresh
        // listener.
        if (mSpeechListener != null) {
            mSpeechListener.reset();
            mSpeechListener = null;
        }
        super.onWindowHidden();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Editor completions are used only in fullscreen mode; otherwise the keyboard's own
        // suggestions stay.
        if (!isFullscreenMode() || completions == null) {
            return;
        }
        mDecInfo.reset();
        mDecInfo.setCompletions(completions);
        showCandidateWindow(true);
    }

    /**
     * The keyboard's own edit fields (the translator) take the keys while their connection is set.
     */
    @Override
    public InputConnection getCurrentInputConnection() {
        // Every typing path gets its connection here, so setting an inner connection redirects all
        // of them.
        if (mInnerInputConnection != null) {
            return mInnerInputConnection;
        }
        return super.getCurrentInputConnection();
    }

    /**
     * The editor's connection, bypassing any inner field; it is used for deferred text and for
     * images.
     */
    public InputConnection getCurrentOutsideConnection() {
        return super.getCurrentInputConnection();
    }

    public NurIME setInnerInputConnection(SimpleInputConnection connection) {
        mInnerInputConnection = connection;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down while an overlay is open, so the matching key up can close
        // the overlay instead of hiding the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInputViewShown() && mCurrentOverlay > 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isInputViewShown() && mCurrentOverlay > 0) {
            SkbBaseOverlay overlay = mOverlays.get(mCurrentOverlay);
            if (overlay != null) {
                // The panel gets the first chance to react before it is hidden.
                overlay.onBackPress();
            }
            hideOverlay();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // Region: skin, layout and fonts

    public Skin currentSkin() {
        return mSkin;
    }

    public Layout currentLayout() {
        // Null before the input view exists or before a keyboard has been laid out.
        if (mSkbContainer == null || mSkbContainer.getSoftKeyboard() == null) {
            return null;
        }
        return mSkbContainer.getSoftKeyboard().layout();
    }

    public KeyboardLocale getCurrentKeyboardLocale() {
        return mInputModeSwitcher.getCurrentLanguage();
    }

    /**
     * Right-to-left when the layout says so, or when its language is written right to left.
     */
    public boolean isRTLKeyboard() {
        Layout layout = currentLayout();
        if (layout == null) {
            // Without a layout, the language alone decides.
            return mInputModeSwitcher.getCurrentLanguage().isRTL();
        }
        // A layout marked with direction 1 counts as right to left even when its locale does not.
        return layout.languageDir == 1 || layout.locale().isRTL();
    }

    public static Typeface getUyghurFont(Context context) {
        // Created once per process and cached in a static field.
        if (sUyghurFont == null) {
            sUyghurFont = fontFromAssets(context, "font/UKIJTor.ttf");
        }
        return sUyghurFont;
    }

    public static Typeface getPinyinFont(Context context) {
        if (sPinyinFont == null) {
            sPinyinFont = fontFromAssets(context, "font/pinyin.ttf");
        }
        return sPinyinFont;
    }

    /**
     * The system font when the asset is not in the package.
     */
    private static Typeface fontFromAssets(Context context, String path) {
        try {
            // createFromAsset throws when the asset is missing, and any runtime failure falls back
            // to Typeface.DEFAULT.
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    public SkbContainer skbContainerView() {
        return mSkbContainer;
    }

    public CandidatesContainer getCandidatesContainer() {
        return mCandidatesContainer;
    }

    public int candidatesViewHeight() {
        // Uses the measured height once the view is laid out, and the computed share of the screen
        // height before that.
        if (mCandidatesContainer != null && mCandidatesContainer.getHeight() > 0) {
            return mCandidatesContainer.getHeight();
        }
        return mEnvironment.getHeightForCandidates();
    }

    public void invalidateKeyboard() {
        if (mSkbContainer != null) {
            mSkbContainer.invalidateKeyboard();
        }
    }

    /**
     * Called by the mode switcher after the language, symbol or shift mode changed.
     */
    void onInputModeChanged() {
        // A half-typed composition belongs to the old mode, so it is dropped before the views
        // switch.
        resetToIdleState();
        if (mSkbContainer != null) {
            mSkbContainer.updateInputMode();
        }
        if (mCandidatesContainer != null) {
            mCandidatesContainer.onSwitchLanguage();
            mCandidatesContainer.updateIcons();
        }
        // Puts the candidates area back in its no-candidates state for the new mode.
        showCandidateWindow(false);
    }

    public NurIME switchLanguage(KeyboardLocale locale) {
        mInputModeSwitcher.switchLanguage(locale);
        return this;
    }

    public NurIME changeNightMode(int nightMode) {
        // The shared index is set before the views redraw, since skins pick their colours by it;
        // it is also saved so that it survives restarts.
        Environment.nightMode = nightMode;
        AppConfig.saveInt(SPKeys.nightMode, nightMode);
        if (mCandidatesContainer != null) {
            mCandidatesContainer.onNightModeChanged();
        }
        if (mSkbContainer != null) {
            mSkbContainer.updateInputMode();
        }
        return this;
    }

    public void changeKeyStatus(boolean simpleMode) {
        Environment.keyStatusSimpleMode = simpleMode;
        AppConfig.saveBoolean(SPKeys.keyStatusSimpleMode, simpleMode);
        // Only the keys are redrawn; the layout is unchanged.
        invalidateKeyboard();
    }

    public void changeShowPinyinInCandidatesStatus(boolean show) {
        Environment.showPinyinInCandidates = show;
        AppConfig.saveBoolean(SPKeys.showPinyinInCandidates, show);
        if (mCandidatesContainer != null) {
            // The candidate view is reset so that its layout picks up the new setting.
            mCandidatesContainer.reset();
        }
    }

    // Region: overlays and popups

    /**
     * Overlay panels by id (SkbBaseOverlay.OVERLAY_*); each is built once and kept.
     */
    private Class<? extends SkbBaseOverlay> overlayClass(int id) {
        // Both font-size panel ids map to the same class, but each id gets its own cached
        // instance.
        switch (id) {
            case SkbBaseOverlay.OVERLAY_USER_SYMBOL_KEYPAD:
                return SymbolKeypad.class;
            case SkbBaseOverlay.OVERLAY_SETTING:
                return SettingPanel.class;
            case SkbBaseOverlay.OVERLAY_EMOJI:
                return EmojiContentPanel.class;
            case SkbBaseOverlay.OVERLAY_LANGUAGE_PANEL:
                return SelectLangPanel.class;
            case SkbBaseOverlay.OVERLAY_RECOMMEND_APP_PANEL:
                return RecommendAppsPanel.class;
            case SkbBaseOverlay.OVERLAY_OPERATION_PANEL:
                return OperationContentPanel.class;
            case SkbBaseOverlay.OVERLAY_HOT_SENTENCES_PANEL:
                return HotSentencesPanel.class;
            case SkbBaseOverlay.OVERLAY_SPECIAL_SYMBOL_PANEL:
                return SpecialSymbolPanel.class;
            case SkbBaseOverlay.OVERLAY_KEYBOARD_FONT_SIZE_SETTING_PANEL:
            case SkbBaseOverlay.OVERLAY_CANDIDATES_FONT_SIZE_SETTING_PANEL:
                return KeyboardFontSizeSettingPanel.class;
            case SkbBaseOverlay.OVERLAY_KEYBOARD_HEIGHT_PANEL:
                return KeyboardHeightSettingPanel.class;
            case SkbBaseOverlay.OVERLAY_CLIPBOARD:
                return ClipboardPanel.class;
            case SkbBaseOverlay.OVERLAY_ANTI_INDENT:
                return AntiIndentPanel.class;
            case SkbBaseOverlay.OVERLAY_KEYPADS:
                return SelectKeyPadPanel.class;
            default:
                return null;
        }
    }

    public NurIME showOverlay(int id) {
        Class<? extends SkbBaseOverlay> c = overlayClass(id);
        // Unknown ids, and calls made before the input view exists, do nothing.
        if (c == null || mSkbContainer == null) {
            return this;
        }
        SkbBaseOverlay overlay = mOverlays.get(id);
        if (overlay == null) {
            try {
                // Every panel class needs a public constructor taking a Context; if reflection
                // fails, the error is printed and nothing is shown.
                Constructor<? extends SkbBaseOverlay> constructor = c.getConstructor(Context.class);
                overlay = constructor.newInstance(this);
            } catch (Exception e) {
                e.printStackTrace();
                return this;
            }
            // Built panels are cached by id and reused until onCreateInputView clears the map.
            mOverlays.put(id, overlay);
        }
        // The panel being replaced gets onHide; showing the same id again skips that call.
        SkbBaseOverlay previous = mOverlays.get(mCurrentOverlay);
        if (previous != null && previous != overlay) {
            previous.onHide();
        }
        mCurrentOverlay = id;
        // The service is handed over on every show, before the panel is attached and told it is
        // shown.
        overlay.service(this);
        mSkbContainer.showOverlay(overlay);
        overlay.onShow();
        if (mCandidatesContainer != null) {
            // The candidates bar drops its previous overlay state before showing the one for this
            // id.
            mCandidatesContainer.hideOverlay();
            mCandidatesContainer.showOverlay(id);
            mCandidatesContainer.updateIcons();
        }
        return this;
    }

    public NurIME hideOverlay() {
        // With no overlay open, id 0 finds no panel and only the containers are reset.
        SkbBaseOverlay overlay = mOverlays.get(mCurrentOverlay);
        if (overlay != null) {
            overlay.onHide();
        }
        mCurrentOverlay = 0;
        if (mSkbContainer != null) {
            mSkbContainer.hideOverlay();
        }
        if (mCandidatesContainer != null) {
            mCandidatesContainer.hideOverlay();
            mCandidatesContainer.updateIcons();
        }
        return this;
    }

    public int currentOverlay() {
        return mCurrentOverlay;
    }

    /**
     * The next time the keyboard's input view finishes (an inner popup took the input), the
     * overlay stays.
     */
    public void doNotHideOverlayOnce() {
        mDoNotHideOverlayOnce = true;
    }

    public void toggleCandidatesTopWindow() {
        if (mCandidatesContainer != null) {
            mCandidatesContainer.toggleTopView();
        }
    }

    /**
     * Shows (or hides) a popup over the app above the keyboard and returns it.
     */
    public <T extends PopupWindow> T onShowInnerPopup(T popup, boolean show) {
        if (show) {
            // Showing the popup takes the input away and finishes the input view, so the overlay
            // is kept through that one finish.
            mDoNotHideOverlayOnce = true;
            popup.show(mSkbContainer);
            // The list holds each popup once, even when it is shown again.
            if (!mInnerPopups.contains(popup)) {
                mInnerPopups.add(popup);
            }
        } else {
            popup.hide();
            mInnerPopups.remove(popup);
        }
        return popup;
    }

    /**
     * Explains over the keyboard that drawing over other apps must be allowed.
     */
    public void showPermissionAlert() {
        if (mPermissionAlert == null) {
            mPermissionAlert = new PermissionAlertPopup(this);
        }
        // One alert is built and reused; its content is set again before each show.
        mPermissionAlert.setContent().show(mSkbContainer);
    }

    public void startSpeech() {
        hideOverlay();
        if (mSpeechListener == null) {
            // The listener is built once per window showing; onWindowHidden drops it.
            mSpeechListener = new ImeSpeechRecognizerListener(this, mCandidatesContainer);
        }
        // onResize runs before every start, also for a reused listener.
        mSpeechListener.onResize();
        mSpeechListener.startRecognizer();
    }

    /**
     * Text for the editor that gets the input next (the translator's result, committed once its
     * own field lets go of the input).
     */
    public void setValueOfOnStartInput(String value) {
        InputConnection ic = getCurrentOutsideConnection();
        // With no inner field holding the input, the text goes straight to the editor; otherwise
        // it waits for onStartInput.
        if (mInnerInputConnection == null && ic != null) {
            ic.commitText(value, 1);
            return;
        }
        mValueOfOnStartInput = value;
    }

    // Region: committing text

    public void commitResultText(String text) {
        if (text == null) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (mDecInfo.isComposing()) {
            ic.finishComposingText();
        }
        ic.commitText(text, 1);
        // Clears the composition, then refreshes the previous character for keys that depend on
        // it.
        resetToIdleState();
        updateLastCharBeforeCursor();
    }

    /**
     * Sends the image to the editor as content when the editor takes images; otherwise nothing
     * is sent.
     */
    public NurIME commitImage(File file) {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        InputConnection ic = getCurrentOutsideConnection();
        if (editorInfo == null || ic == null) {
            return this;
        }
        // Only the extension decides the type: a .gif file goes as image/gif, and anything else as
        // image/png.
        String mime = file.getName().toLowerCase().endsWith(".gif") ? "image/gif" : "image/png";
        boolean accepted = false;
        for (String type : EditorInfoCompat.getContentMimeTypes(editorInfo)) {
            if (android.content.ClipDescription.compareMimeTypes(mime, type)) {
                accepted = true;
                break;
            }
        }
        if (!accepted) {
            return this;
        }
        // The file must lie under a path the app's FileProvider shares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        InputContentInfoCompat content = new InputContentInfoCompat(uri,
                new android.content.ClipDescription(file.getName(), new String[]{mime}), null);
        // The grant flag lets the receiving editor read the URI.
        InputConnectionCompat.commitContent(ic, editorInfo, content,
                InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
        return this;
    }

    public void simulateKeyEventDownUp(int keyCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // Down and then up, so the editor sees one complete key press.
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * As if a key with this code was tapped on the keyboard.
     */
    public void callSoftKeyClickEvent(int keyCode) {
        // A bare key with only its code set; a negative code, a positive code and a zero code take
        // the same branches they would for a real key.
        SoftKey key = new SoftKey();
        key.setKeyCode(keyCode);
        responseSoftKeyEvent(key, 0);
    }

    private void updateLastCharBeforeCursor() {
        InputConnection ic = getCurrentInputConnection();
        char last = 0;
        if (ic != null) {
            // Only one character is read; at the start of the text the stored value becomes 0.
            CharSequence before = ic.getTextBeforeCursor(1, 0);
            if (before != null && before.length() > 0) {
                last = before.charAt(before.length() - 1);
            }
        }
        // Redraws only when the character changed, and only when the auto-supply setting makes key
        // labels depend on it.
        if (last != mEnvironment.lastCharBeforeCursor) {
            mEnvironment.lastCharBeforeCursor = last;
            if (Environment.autoSupplyYehEnabled) {
                invalidateKeyboard();
            }
        }
    }

    // Region: keys

    /**
     * A key tapped, swiped (SkbContainer.SWIPE_*) or long pressed on the keyboard.
     */
    public void responseSoftKeyEvent(SoftKey key, int swipeCode) {
        if (key == null) {
            return;
        }
        // Swipes take their own path and return before the shift release below.
        if (swipeCode != 0) {
            responseSwipe(key, swipeCode);
            return;
        }
        // A type 3 key holds a group of texts; the row under the release point picks which text is
        // committed, and no row commits nothing.
        if (key.keyType == 3) {
            String[] rows = key.userkeys != null ? key.userkeys : key.subkeys;
            int row = key.groupRowAt(key.releaseY);
            if (rows != null && row >= 0) {
                commitResultText(rows[row]);
            }
            return;
        }
        // A type 4 key does nothing when tapped.
        if (key.keyType == 4) {
            return;
        }
        // A negative code is a keyboard action without a KeyEvent code, a positive code is a
        // KeyEvent code, and 0 means the key types its label.
        int keyCode = key.getKeyCode();
        if (keyCode < 0) {
            responseUserDefKey(keyCode);
        } else if (keyCode > 0) {
            responseFunctionKey(keyCode);
        } else {
            // Shift applies to the label except in Chinese, where inputText lowercases pinyin
            // letters anyway.
            String label = key.getKeyLabel(mInputModeSwitcher,
                    mInputModeSwitcher.isShiftPressed() && !mInputModeSwitcher.isChineseText(),
                    mEnvironment.lastCharBeforeCursor, mInputModeSwitcher.getCurrentLanguage());
            inputText(label);
        }
        // releaseShiftAfterInput turns a one-letter shift off and reports whether it did, so the
        // toggle keys are redrawn only when the state changed.
        if (mInputModeSwitcher.releaseShiftAfterInput() && mSkbContainer != null) {
            mSkbContainer.updateToggleStates();
        }
    }

    private void responseSwipe(SoftKey key, int swipeCode) {
        switch (swipeCode) {
            case SkbContainer.SWIPE_UP:
                if (key.swipeUpText != null) {
                    inputText(key.swipeUpText);
                } else if (key.swipeUpCodes != null) {
                    // Builds the text from the whole codes array.
                    inputText(new String(key.swipeUpCodes, 0, key.swipeUpCodes.length));
                }
                break;
            case SkbContainer.SWIPE_DOWN:
                if (key.swipeDownCodes != null) {
                    inputText(new String(key.swipeDownCodes, 0, key.swipeDownCodes.length));
                }
                break;
            case SkbContainer.SWIPE_RIGHT:
            case SkbContainer.SWIPE_LEFT:
                // Swiping the space bar moves through the languages.
                if (mCandidatesContainer != null) {
                    mCandidatesContainer.switchRightOrLeftLanguage(swipeCode == SkbContainer.SWIPE_RIGHT);
                }
                break;
        }
    }

    private void responseUserDefKey(int keyCode) {
        switch (keyCode) {
            // Both actions close any open panel before the mode switch redraws the keyboard.
            case InputModeSwitcher.USERDEF_KEYCODE_SYMBOL:
                hideOverlay();
                mInputModeSwitcher.showSymbols(0);
                break;
            case InputModeSwitcher.USERDEF_KEYCODE_BACK_TO_TEXT:
                hideOverlay();
                mInputModeSwitcher.backToText();
                break;
        }
    }

    private void responseFunctionKey(int keyCode) {
        // Fetched once up front; only the Enter branch uses it.
        InputConnection ic = getCurrentInputConnection();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                // While composing, Delete removes a pinyin letter and decodes again;
                // updateComposing ends the composition when the surface becomes empty.
                if (mDecInfo.isComposing()) {
                    mDecInfo.deleteLast();
                    updateComposing();
                } else {
                    // Otherwise the editor deletes a character, and suggestions are recomputed for
                    // the word now before the cursor.
                    simulateKeyEventDownUp(KeyEvent.KEYCODE_DEL);
                    resetToIdleState();
                    updateLastCharBeforeCursor();
                    showWordCandidates();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (mDecInfo.isComposing()) {
                    // Enter while composing commits the typed letters unchanged.
                    commitResultText(mDecInfo.getSurface());
                    break;
                }
                int action = mInputModeSwitcher.getEnterAction();
                // The editor action runs only for a real action and only when no inner field holds
                // the input; otherwise a plain Enter key is sent, as in a multi-line field.
                if (ic != null && action != EditorInfo.IME_ACTION_NONE
                        && action != EditorInfo.IME_ACTION_UNSPECIFIED && mInnerInputConnection == null) {
                    ic.performEditorAction(action);
                } else {
                    simulateKeyEventDownUp(KeyEvent.KEYCODE_ENTER);
                }
                resetToIdleState();
                break;
            case KeyEvent.KEYCODE_SPACE:
                // Space while composing pinyin picks the first candidate, or commits the letters
                // when there are no candidates; in every other case it types a space.
                if (mDecInfo.isComposing() && mInputModeSwitcher.isChineseText()) {
                    if (!mDecInfo.isCandidatesListEmpty()) {
                        onClickChoice(0);
                    } else {
                        commitResultText(mDecInfo.getSurface());
                    }
                } else {
                    commitResultText(" ");
                }
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                mInputModeSwitcher.toggleShift();
                if (mSkbContainer != null) {
                    mSkbContainer.updateToggleStates();
                }
                return;
            case KeyEvent.KEYCODE_SYM:
                hideOverlay();
                // The symbol key toggles between the symbol keyboard and text.
                if (mInputModeSwitcher.isSymbolWithSkb()) {
                    mInputModeSwitcher.backToText();
                } else {
                    mInputModeSwitcher.showSymbols(0);
                }
                break;
            case KeyEvent.KEYCODE_LANGUAGE_SWITCH:
                showOverlay(SkbBaseOverlay.OVERLAY_LANGUAGE_PANEL);
                break;
            default:
                // Letter key codes are typed as letters, so in Chinese mode they reach the pinyin
                // path; for example, KEYCODE_C gives "c", or "C" with shift.
                if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                    char c = (char) ('a' + keyCode - KeyEvent.KEYCODE_A);
                    if (mInputModeSwitcher.isShiftPressed()) {
                        c = Character.toUpperCase(c);
                    }
                    inputText(String.valueOf(c));
                } else {
                    // Any other key code is sent to the editor as a key press.
                    simulateKeyEventDownUp(keyCode);
                }
                break;
        }
    }

    /**
     * Chinese letters go to the pinyin decoder; other text is typed and the word being typed gets
     * suggestions.
     */
    private void inputText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // Only single ASCII letters count as pinyin; digits, punctuation and non-Latin letters
        // fall through to plain typing.
        if (mInputModeSwitcher.isChineseText() && text.length() == 1
                && Character.isLetter(text.charAt(0)) && text.charAt(0) < 128) {
            // Letters are stored in lower case, so shift has no effect on pinyin.
            mDecInfo.append(Character.toLowerCase(text.charAt(0)));
            updateComposing();
            return;
        }
        // Any other text first ends an open composition, so the new text lands after the chosen or
        // typed pinyin.
        if (mDecInfo.isComposing()) {
            // Punctuation after pinyin first takes the best candidate.
            if (!mDecInfo.isCandidatesListEmpty()) {
                onClickChoice(0);
            } else {
                commitResultText(mDecInfo.getSurface());
            }
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // The text goes straight to the editor without composing; suggestions then look at the
        // word before the cursor.
        ic.commitText(text, 1);
        updateLastCharBeforeCursor();
        showWordCandidates();
    }

    // Region: candidates

    private void updateComposing() {
        InputConnection ic = getCurrentInputConnection();
        // Once the last pinyin letter is deleted, an empty commit clears the composing text and
        // the state returns to idle.
        if (!mDecInfo.isComposing()) {
            if (ic != null) {
                ic.commitText("", 1);
            }
            resetToIdleState();
            return;
        }
        if (ic != null) {
            // The raw pinyin letters are shown as composing text while their candidates are
            // decoded.
            ic.setComposingText(mDecInfo.getSurface(), 1);
        }
        // A fresh PinyinSource decodes the whole surface every time a letter changes.
        mDecInfo.search(new PinyinSource());
        showCandidateWindow(true);
    }

    /**
     * Suggestions for the word in front of the cursor, in languages typed letter by letter.
     */
    private void showWordCandidates() {
        // No suggestions are made when they are disabled in settings, in Chinese (which has its
        // own candidates) or on the symbol keyboard.
        if (!Environment.candidatesEnabled || mInputModeSwitcher.isChineseText()
                || mInputModeSwitcher.isSymbolWithSkb()) {
            return;
        }
        String word = wordBeforeCursor();
        // With no word before the cursor, for example right after a space, the candidates are
        // cleared.
        if (word.isEmpty()) {
            resetCandidates();
            return;
        }
        WordSearchable searcher = wordSearcher();
        mDecInfo.reset();
        mDecInfo.search(new WordSource(searcher, word));
        // The candidate list is shown only when the word lists had matches.
        showCandidateWindow(!mDecInfo.isCandidatesListEmpty());
    }

    private String wordBeforeCursor() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return "";
        }
        // Looks back at most 32 characters, so a longer word is cut to its last 32 letters.
        CharSequence before = ic.getTextBeforeCursor(32, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        // Walks back over letters only: for "hi wor" the word is "wor", because digits, spaces and
        // punctuation end the word.
        while (start > 0 && Character.isLetter(before.charAt(start - 1))) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    private WordSearchable wordSearcher() {
        KeyboardLocale locale = mInputModeSwitcher.getCurrentLanguage();
        // The searcher is cached and rebuilt only when the keyboard language changes.
        if (mWordSearcher == null || mWordSearcherLocale != locale) {
            String localeStr = locale.getLocaleStr();
            // Example: English reads its lists from worddict/en_US under the app data path.
            String folder = App.appDataPath() + File.separator + "worddict" + File.separator + localeStr;
            mWordSearcher = new TextFileSearcher(BaseLatinCodec.codecByLocale(localeStr, folder));
            mWordSearcherLocale = locale;
        }
        return mWordSearcher;
    }

    private void resetCandidates() {
        mDecInfo.reset();
        showCandidateWindow(false);
    }

    private void resetToIdleState() {
        // The decoder is reset only while it holds a Chinese composition and is connected; a
        // failed call is printed and ignored.
        if (mDecInfo.isComposing() && mInputModeSwitcher.isChineseText() && mPinyinDecoderService != null) {
            try {
                mPinyinDecoderService.imResetSearch();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mDecInfo.reset();
        if (mCandidatesContainer != null) {
            mCandidatesContainer.canShowOnNoCandidatesChoice(false);
        }
    }

    private void showCandidateWindow(boolean showCandidates) {
        if (mCandidatesContainer == null) {
            return;
        }
        if (showCandidates) {
            // The view is handed the shared DecodingInfo object itself.
            mCandidatesContainer.showCandidates(mDecInfo, true);
        }
        mCandidatesContainer.canShowOnNoCandidatesChoice(showCandidates);
    }

    /**
     * A picked candidate: Chinese choices are fixed in the decoder and committed when the whole
     * pinyin is used up; word suggestions replace the word being typed.
     */
    @Override
    public void onClickChoice(int choiceId) {
        // Ids are positions in the loaded candidate list; an unknown id does nothing.
        String cand = mDecInfo.getCandidate(choiceId);
        if (cand == null) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // Three cases: a Chinese composition, editor completions, or a suggestion for the word
        // being typed.
        if (mInputModeSwitcher.isChineseText() && mDecInfo.isComposing()) {
            cand = choosePinyin(choiceId, cand, ic);
            // Null means pinyin is still left to decode, so nothing is committed yet.
            if (cand == null) {
                return;
            }
            // Committing replaces the composing text with the chosen characters.
            ic.commitText(cand, 1);
            resetToIdleState();
            showCandidateWindow(false);
        } else if (mDecInfo.candidatesFromApp()) {
            ic.commitText(cand, 1);
            resetCandidates();
        } else {
            // The typed word is deleted and the suggestion takes its place with a trailing space;
            // for example, "wor" picked as "world" leaves "world ".
            String word = wordBeforeCursor();
            ic.deleteSurroundingText(word.length(), 0);
            ic.commitText(cand + " ", 1);
            resetCandidates();
        }
        updateLastCharBeforeCursor();
    }

    /**
     * Fixes a Chinese choice in the decoder. While typed pinyin is left after it, the fixed
     * characters and the rest of the pinyin stay composing, the rest's candidates are shown and
     * null is returned; else the whole fixed text is returned, to commit.
     */
    private String choosePinyin(int choiceId, String cand, InputConnection ic) {
        if (mPinyinDecoderService == null) {
            return cand;
        }
        try {
            // The returned count is kept and reused below as the size of the narrowed candidate
            // list.
            final int total = mPinyinDecoderService.imChoose(choiceId);
            int fixedLen = mPinyinDecoderService.imGetFixedLen();
            int[] splStart = mPinyinDecoderService.imGetSplStart();
            // The first choice starts with the fixed characters, and its first fixedLen characters
            // are kept.
            String fixed = mPinyinDecoderService.imGetChoice(0).substring(0, fixedLen);
            // When fixedLen reaches splStart[0], the choice is complete and the fixed text is
            // returned to be committed.
            if (fixedLen >= splStart[0]) {
                return fixed;
            }
            // Otherwise the composing text becomes the fixed characters followed by the typed
            // letters from the offset that splStart holds at fixedLen + 1.
            ic.setComposingText(fixed + mDecInfo.getSurface().substring(splStart[fixedLen + 1]), 1);
            // The decoder already holds the narrowed search, so this source's search skips
            // decoding and returns the count from imChoose, while fetch still reads from the
            // decoder.
            mDecInfo.search(new PinyinSource() {
                @Override
                public int search(String surface) {
                    return total;
                }
            });
            showCandidateWindow(true);
            return null;
        } catch (RemoteException e) {
            e.printStackTrace();
            // If the decoder call fails, the candidate text as shown is committed.
            return cand;
        }
    }

    @Override
    public void onToLeftGesture() {
        if (mCandidatesContainer != null) {
            // A leftward swipe moves to the next page.
            mCandidatesContainer.pageForward(true, true);
        }
    }

    @Override
    public void onToRightGesture() {
        if (mCandidatesContainer != null) {
            // A rightward swipe moves back one page.
            mCandidatesContainer.pageBackward(true, true);
        }
    }

    /**
     * Vertical swipes over the candidates have no effect.
     */
    @Override
    public void onToTopGesture() {
    }

    @Override
    public void onToBottomGesture() {
    }

    /**
     * Chinese candidates from the bound pinyin decoder.
     */
    private class PinyinSource implements CandidateSource {
        @Override
        public int search(String surface) {
            // Without a connected decoder there are no candidates.
            if (mPinyinDecoderService == null) {
                return 0;
            }
            try {
                // Pinyin letters are ASCII, so getBytes yields one byte per letter and the length
                // equals the letter count.
                byte[] py = surface.getBytes();
                return mPinyinDecoderService.imSearch(py, py.length);
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public List<String> fetch(int start, int count) {
            try {
                // Reads a slice of the decoder's current result list, with the active candidate
                // set to 0.
                return mPinyinDecoderService.imGetChoiceList(start, count, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Words starting with the typed word, from the language's word lists.
     */
    private static class WordSource implements CandidateSource {
        private final WordSearchable mSearcher;
        private final String mWord;

        WordSource(WordSearchable searcher, String word) {
            mSearcher = searcher;
            mWord = word;
        }

        @Override
        public int search(String surface) {
            // Counts the matches for the word given at construction; the surface passed in plays
            // no part.
            return (int) mSearcher.getTotalCount(mWord);
        }

        @Override
        public List<String> fetch(int start, int count) {
            // Returns up to count words with that prefix, beginning at position start.
            return mSearcher.getWordStrByPrefix(mWord, start, count);
        }
    }

    /**
     * Horizontal swipes over the candidates turn their pages.
     */
    private class CandidatesGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum travel, in pixels, before a fling counts as a swipe.
         */
        private static final int MIN_FLING_DISTANCE = 80;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling with no recorded start event is ignored.
            if (e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // A fling that is mostly horizontal and longer than the minimum turns a page; for
            // example, dx -120 with dy 30 moves forward.
            if (Math.abs(dx) > MIN_FLING_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
                if (dx < 0) {
                    onToLeftGesture();
                } else {
                    onToRightGesture();
                }
                return true;
            }
            // Other long flings count as vertical swipes.
            if (Math.abs(dy) > MIN_FLING_DISTANCE) {
                if (dy < 0) {
                    onToTopGesture();
                } else {
                    onToBottomGesture();
                }
                return true;
            }
            return false;
        }
    }
}
