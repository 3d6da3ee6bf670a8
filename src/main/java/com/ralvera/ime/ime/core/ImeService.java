package com.ralvera.ime.ime.core;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import speech.LayoutLanguageMapper;
import speech.SpeechEventListener;
import speech.SpeechRecognizer;

import com.bradara.hw.IMDecoderService;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppAboutActivity;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.activity.AppearanceActivity;
import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.EmojiListActivity;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.NotesActivity;
import com.ralvera.ime.app.ui.activity.NotesAddActivity;
import com.ralvera.ime.app.ui.activity.NotesEditActivity;
import com.ralvera.ime.app.ui.activity.PermissionDelegateActivity;
import com.ralvera.ime.app.ui.activity.SentenceAddActivity;
import com.ralvera.ime.app.ui.activity.SentenceEditActivity;
import com.ralvera.ime.app.ui.activity.ShareAppActivity;
import com.ralvera.ime.app.ui.activity.SkinListActivity;
import com.ralvera.ime.app.ui.activity.VideoDownActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;
import com.ralvera.ime.app.ui.activity.WebTranslateActivity;
import com.ralvera.ime.app.ui.activity.WidgetListActivity;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardGlobalConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.AppClipboardManager;
import com.ralvera.ime.ime.keyboard.manager.CloudRecommendManager;
import com.ralvera.ime.ime.keyboard.manager.KeyFeedbackManager;
import com.ralvera.ime.ime.keyboard.manager.KeyScaleSettings;
import com.ralvera.ime.ime.keyboard.manager.NumberAssistManager;
import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.ime.ime.keyboard.model.emoji.TextEmoji;
import com.ralvera.ime.ime.keyboard.panel.AppUpdatePanel;
import com.ralvera.ime.ime.keyboard.panel.CalculatorPanel;
import com.ralvera.ime.ime.keyboard.panel.ChineseWordsPanel;
import com.ralvera.ime.ime.keyboard.panel.GuidePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardAdPanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardClipboardPanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardClipboardTranslatePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardEmojiPanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardFeedbackPanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardHeightAdjustPanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardKeyModePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardLayoutTypePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardLoginPanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardNotePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardSentencePanel;
import com.ralvera.ime.ime.keyboard.panel.KeyboardSettingsPanel;
import com.ralvera.ime.ime.keyboard.panel.LetterSizePanel;
import com.ralvera.ime.ime.keyboard.panel.PrivacyPolicyPanel;
import com.ralvera.ime.ime.keyboard.panel.RtlLanguageSelectorPanel;
import com.ralvera.ime.ime.keyboard.panel.SpecialSymbolsPanel;
import com.ralvera.ime.ime.keyboard.panel.SpeechInputPanel;
import com.ralvera.ime.ime.keyboard.panel.WordSizePanel;
import com.ralvera.ime.ime.keyboard.view.ClipboardQuickTranslateBarView;
import com.ralvera.ime.ime.keyboard.view.CloudWordLayout;
import com.ralvera.ime.ime.keyboard.view.HandwritingPadView;
import com.ralvera.ime.ime.keyboard.view.KeyboardContainerView;
import com.ralvera.ime.ime.keyboard.view.RecommendWordLayout;
import com.ralvera.ime.ime.keyboard.view.TranslatorLayout;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.ads.AdsInfo;
import com.ralvera.lib_common.data.notes.NotesCategoryData;
import com.ralvera.lib_common.data.notes.NotesInfoData;
import com.ralvera.lib_common.data.sentence.SentenceItemData;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.NetCallBack;
import com.wwengine.hw.WWHandWrite;

import app.dialog.KeyboardSettings;
import app.dialog.Skin;
import app.dialog.SkinManager;
import app.floating.FloatingServiceHelper;
import app.helper.LocaleHelper;
import app.helper.PrivacyGuard;
import app.input.engine.InputEngineLoader;
import app.keyboard.sync.KeyboardSettingSync;
import app.media.AppVersionUtils;
import app.settings2.ThemeManager;
import app.settings2.ThemeMode;

import zenririx.ZenriRixManager;

import ui.Refreshable;

import emoji.EmojiItem;
import emoji.EmojiImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Response;

import content.ContentUriFactory;
import content.ContentUriPermissionHelper;

import callback.CalculatorListener;
import callback.ClipboardPanelCallback;
import callback.EmojiPanelCallback;
import callback.ComposingListener;
import callback.KeyboardActionCallback;
import callback.FeedbackCallback;
import callback.KeyModeCallback;
import callback.LoginPanelCallback;
import callback.NotePanelCallback;
import callback.SentencePanelCallback;
import callback.LetterSizeCallback;
import callback.ParentViewCallback;
import callback.RecommendActionCallback;
import callback.CandidateListener;
import callback.SpecialSymbolsCallback;
import callback.TranslatorSession;

import logging.Logger;

/**
 * Most state here is read and written from lifecycle and view callbacks; the input manager and the
 * speech recognizer are the two fields built lazily under double-checked locking on this instance,
 * which is why both are volatile.
 */
public class ImeService extends InputMethodService {

    /**
     * Built in onCreateInputView and handed to the keyboard container so toolbar keys reach the
     * methods below; the translator's full-screen button also calls onTranslatorKey on it
     * directly.
     */
    private ParentViewCallback parentViewCallback;
    /**
     * Looked up in onCreateInputView; onStartInputView, refreshKeyboardColors, showPanel and the
     * panel callbacks dereference it without a null check, so they rely on the input view having
     * been created first.
     */
    private KeyboardContainerView keyboardContainer;
    /**
     * Created on first use by getSpeechRecognizer with the language of the layout current at that
     * moment; each later speech start calls setLanguage again, so the creation-time language
     * matters only for the first session.
     */
    private volatile SpeechRecognizer speechRecognizer;
    /**
     * Captured when speech starts so committed speech text and its later deletion both go to the
     * same editor even if the translator bar changes focus; resetSpeechState sets it back to null.
     */
    private InputConnection cachedInputConnection;

    /**
     * Root of the inflated keyboard_layout; stays null until onCreateInputView, which is why
     * updateToolBar, refreshKeyboardColors and updateOneHandMode check it before searching for
     * child views.
     */
    View keyboardLayout;

    /**
     * Floating view placed above the keyboard inside inputRoot; it is created once and reattached
     * when the input view is rebuilt, and setCandidateText shows or hides it with its text.
     */
    private View candidatesView;

    private TextView candidateText;

    /**
     * Holds the single named panel opened through openPanel; its height comes from
     * createPanelLayoutParams so the panel covers the translator, cloud bar and keys together.
     */
    private FrameLayout panelContainer;
    /**
     * Separate host for the symbols, layout-type and RTL selectors; closeSpecialSymbolsPanel
     * empties it no matter which of the three it holds.
     */
    private FrameLayout layoutTypeContainer;
    /**
     * Overlay that carries the handwriting pad; it is GONE when handwriting is unavailable and is
     * only made VISIBLE once updateHandwritingLayout has given it a real size.
     */
    private FrameLayout handwritingOverlay;
    private HandwritingPadView handwritingPad;
    /**
     * Size the handwriting engine was last initialised for; starting at -1 guarantees the first
     * sized layout always runs InputEngineLoader.initHandwriting, and equal sizes later skip that
     * call.
     */
    private int lastKeyboardWidth = -1;
    private int lastKeyboardHeight = -1;
    /**
     * The panel now shown in panelContainer, or null; instanceof checks on it decide whether the
     * clipboard bar may show, whether the Chinese words arrow opens or closes, and whether closing
     * must stop speech.
     */
    Refreshable currentPanel;
    /**
     * True when the last candidate list was Chinese-only on a Chinese layout; refreshChineseWords
     * refuses to open the words panel otherwise, and most paths that hide candidates clear it.
     */
    private boolean wordsRequested;
    private AppClipboardManager clipboardManager;


    private View inputRoot;

    /**
     * Current trimmed clipboard text that the quick-translate bar offers; empty whenever clipboard
     * permission is missing.
     */
    private String clipboardText = "";
    /**
     * Set by updateToolBar when the quick bar is actually on screen; hideWindow and onFinishInput
     * consume it so text that was visibly offered counts as seen even if the user ignored it.
     */
    private boolean pendingClipboard = false;
    private String pendingClipboardText = "";
    /**
     * Marks clipboardQuickText as a fresh copy made while the quick bar was enabled; such text is
     * offered even when its hash matches the saved one.
     */
    private boolean clipboardQuickFlag = false;
    private String clipboardQuickText = "";
    /**
     * One-shot flag raised before the clipboard panel deletes history entries, so the history
     * callback that follows is not treated as a fresh copy.
     */
    private boolean clipboardSkipNext = false;
    /**
     * Text already shown and dismissed; shouldShowClipboardBar hides the bar while clipboardText
     * equals it.
     */
    private String clipboardLastShown = "";
    /**
     * SHA-256 hex of the last clipboard text marked as seen, loaded from and saved to app_pref so
     * it survives restarts.
     */
    private String lastClipboardHash = "";
    /**
     * True while a clipboard translation request is in flight; both the quick bar and the
     * clipboard panel refuse to start another one meanwhile.
     */
    private boolean translateLoading = false;
    /**
     * Index of the clipboard history row whose translation is in flight, or -1; copied into the
     * cached clipboard panel so it can mark that row.
     */
    private int translatingPosition = -1;

    /**
     * Panels keyed by name, holding at most eight because LruCache counts each entry as one unless
     * sizeOf is overridden; it is emptied on theme, locale, configuration and synced-settings
     * changes so panels are rebuilt with a fresh themed context.
     */
    private LruCache panelCache;
    /**
     * In-keyboard text view used by showToast in place of a system toast.
     */
    private TextView toastView;
    /**
     * Shared by runOnMainThread and the toast timer. showToast removes only its own hide callback,
     * so other work posted here still runs.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so showToast can remove a pending hide before posting a new one,
     * giving each new message a full two seconds.
     */
    private final Runnable hideToastRunnable = () -> toastView.setVisibility(View.GONE);

    /**
     * Candidate strip; its visibility is the signal updateToolBar uses to give candidates priority
     * over the clipboard bar and the toolbar.
     */
    private RecommendWordLayout recommendWordLayout;
    private ClipboardQuickTranslateBarView clipboardQuickTranslateBar;
    private TranslatorLayout translatorLayout;
    private CloudWordLayout cloudWordLayout;



    /**
     * Recreated in each onCreateInputView; the candidate and recommendation callbacks give it the
     * first chance to take an event through its intercept and handle methods.
     */
    private NumberAssistManager numberAssist;

    /**
     * Input manager reached through getInputManager; several panel callbacks use this field
     * directly.
     */
    private volatile ZenriRixManager zenriRix;
    /**
     * The app_pref store holding the clipboard hash, the update-check date and the privacy and
     * clipboard agreement keys that appListener watches.
     */
    private SharedPreferences appPreferences;

    /**
     * True from startSpeechInput until resetSpeechState; every speech handler returns early when
     * it is false, so late recognizer events after a session ends are ignored.
     */
    private boolean speechActive = false;
    /**
     * Set once the finger is lifted or the gesture cancelled; if the recognizer finishes first
     * while this is still false, the session is treated as cancelled.
     */
    private boolean speechTouched = false;
    /**
     * Set when the recognizer reports finish, error or a final end result; releaseSpeech finishes
     * the session immediately only if this is already true, otherwise it waits for the recognizer.
     */
    private boolean speechReleased = false;
    /**
     * Last highlighted action while the finger moves, so the panel is repainted only when the
     * action under the finger changes.
     */
    private SpeechInputPanel.SpeechAction lastSpeechAction = SpeechInputPanel.SpeechAction.NONE;
    /**
     * Total characters committed by speech in this session, used to delete exactly that much text
     * on cancel or translate.
     */
    private int pendingDeleteCount = 0;
    private final StringBuilder speechTextBuffer = new StringBuilder();

    /**
     * Guards addSentence so a second tap cannot send a duplicate request before the first one
     * answers.
     */
    private boolean sentenceAdding = false;

    private CloudRecommendManager cloudRecommend;

    /**
     * Limits the update check to once per service instance, in addition to the once-per-day check
     * stored in preferences.
     */
    boolean updateCheckStarted = false;

    private KeyFeedbackManager keyFeedbackManager;
    /**
     * Raised while a key auto-repeats so updateQuickInputContext skips work on every repeated
     * commit; onRepeatStop clears it and re-evaluates once.
     */
    private boolean quickInputSuspended = false;
    /**
     * Set during key repeat; settleInput then resets clipboard state at most once per repeat run
     * instead of on every commit.
     */
    private boolean inputIdle = false;
    /**
     * Records whether this repeat run has already reset the clipboard state; onRepeatStart presets
     * it to true when no clipboard bar is showing, so nothing is reset at all.
     */
    private boolean resetDone = false;
    /**
     * Action chosen when the gesture ended: NONE keeps the spoken text, CANCEL deletes it,
     * TRANSLATE deletes it and sends it for translation.
     */
    private SpeechInputPanel.SpeechAction speechAction = SpeechInputPanel.SpeechAction.NONE;
    private static final String PREF_KEY_CLIPBOARD_LAST_HASH = "clipboard_quick_last_consumed_hash";
    /**
     * Set to this service in onCreate; getContextOrSelf still falls back to this in case it is
     * read earlier.
     */
    private Context appContext;
    private SharedPreferences themePreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener themeListener;
    private SharedPreferences localePreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener localeListener;
    private SharedPreferences.OnSharedPreferenceChangeListener appListener;
    /**
     * One-shot marker set when the translate panel copies text; the next history callback carrying
     * the same text is recorded as already seen instead of being offered in the bar.
     */
    private boolean clipboardSuppressed = false;
    private String clipboardSuppressedText = "";
    /**
     * Link waiting to be passed to MainTabActivity; openMainTab puts it into the intent only for
     * the open_link action and then clears it.
     */
    private String pendingLink;
    /**
     * Clipboard history events are moved onto the main thread before handleClipboardText touches
     * views; the listener is kept in a field because onDestroy must pass the same instance to
     * removeListener.
     */
    private final AppClipboardManager.HistoryListener clipboardHistoryListener = textItem -> runOnMainThread(() -> handleClipboardText(textItem));
    /**
     * Built once per service and given to the input manager as its composing listener each time
     * the input view is recreated.
     */
    private final ComposingListener imeCallback = new ImeServiceCallback(this);

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Only containers that already exist are updated, so this call does nothing visible yet;
        // onCreateInputView and onStartInputView call it again once the views are inflated.
        updateLayoutDirection();
        // Eight panels at most; opening a ninth evicts the least recently used one, which
        // createPanel rebuilds the next time it is needed.
        panelCache = new LruCache(8);
        clipboardManager = AppClipboardManager.getInstance(this);
        // The listener is registered before the first refresh so a clip arriving during start-up
        // still reaches handleClipboardText.
        clipboardManager.addListener(clipboardHistoryListener);
        // Turns history monitoring on only if clipboard access is allowed, and wipes all clipboard
        // state otherwise.
        refreshClipboardOnFocus();
        themePreferences = getSharedPreferences("theme_settings", MODE_PRIVATE);
        // A theme change evicts every panel so the next open inflates it with the new night-mode
        // configuration from createThemedContext.
        themeListener = (prefs, key) -> {
            if ("theme_mode".equals(key)) {
                panelCache.evictAll();
                refreshKeyboardColors();
            }
        };
        themePreferences.registerOnSharedPreferenceChangeListener(themeListener);
        localePreferences = getSharedPreferences("locate_settings", MODE_PRIVATE);
        // A change to country or language evicts panels for the same reason and re-applies the RTL
        // or LTR direction of the panel containers.
        localeListener = (prefs, key) -> {
            if ("country".equals(key) || "language".equals(key)) {
                panelCache.evictAll();
                updateLayoutDirection();
            }
        };
        localePreferences.registerOnSharedPreferenceChangeListener(localeListener);
        appPreferences = getSharedPreferences("app_pref", MODE_PRIVATE);
        // Must run after appPreferences is assigned, since it reads the saved hash from that
        // store.
        loadClipboardHash();

        // Granting or revoking privacy or clipboard agreement re-evaluates clipboard monitoring at
        // once rather than waiting for the next field focus.
        appListener = (prefs, key) -> {
            if ("privacy_agreed".equals(key) || "clipboard_agreement".equals(key)) {
                runOnMainThread(() -> refreshClipboardOnFocus());
            }
        };
        appPreferences.registerOnSharedPreferenceChangeListener(appListener);
        cloudRecommend = CloudRecommendManager.getInstance();
        // Words arriving before the input view exists are dropped because cloudWordLayout is still
        // null.
        cloudRecommend.setOnWordsListener(words -> {
            if (cloudWordLayout != null) {
                cloudWordLayout.setWords(words);
            }
        });
    }

    /**
     * Clipboard access is re-checked on each call, so monitoring follows the current permission;
     * without access every clipboard field is cleared before refreshClipboardState reads the
     * clipboard.
     */
    private void refreshClipboardOnFocus() {
        boolean permissionOk = hasClipboardPermission();
        if (clipboardManager != null) {
            clipboardManager.setMonitoring(permissionOk);
        }
        if (!permissionOk) {
            closeAllClipboardState();
        }
        refreshClipboardState();
    }

    /**
     * Resets every in-memory clipboard field but keeps lastClipboardHash, so text already seen
     * stays seen once access returns; an open clipboard or clipboard-translate panel is closed
     * too.
     */
    private void closeAllClipboardState() {
        setTranslateLoading(false);
        clipboardText = "";
        pendingClipboard = false;
        pendingClipboardText = "";
        clipboardQuickFlag = false;
        clipboardQuickText = "";
        clipboardSkipNext = false;
        clipboardLastShown = "";
        clipboardSuppressed = false;
        clipboardSuppressedText = "";
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setSourceText("");
        }
        if (currentPanel instanceof KeyboardClipboardPanel
                || currentPanel instanceof KeyboardClipboardTranslatePanel) {
            closePanel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (numberAssist != null) {
            numberAssist.release();
            numberAssist = null;
        }
        if (keyFeedbackManager != null) {
            keyFeedbackManager.release();
            keyFeedbackManager = null;
        }
        // Releases the recognizer's resources together with the other helpers before the native
        // engines are shut down below.
        if (getSpeechRecognizer() != null) {
            getSpeechRecognizer().destroy();
        }
        if (clipboardManager != null) {
            clipboardManager.removeListener(clipboardHistoryListener);
            clipboardManager.release();
        }
        if (themePreferences != null && themeListener != null) {
            themePreferences.unregisterOnSharedPreferenceChangeListener(themeListener);
        }
        if (localePreferences != null && localeListener != null) {
            localePreferences.unregisterOnSharedPreferenceChangeListener(localeListener);
        }
        if (appPreferences != null && appListener != null) {
            appPreferences.unregisterOnSharedPreferenceChangeListener(appListener);
        }
        if (cloudRecommend != null) {
            cloudRecommend.stop();
        }
        // The user dictionary is saved before deinit so words learned in this session persist;
        // failures in the native calls are swallowed so destruction still completes.
        try {
            IMDecoderService.saveUserDB();
            IMDecoderService.deinit();
            WWHandWrite.hwDeinit();
        } catch (Exception e) {
        }
    }

    @Override
    public void showWindow(boolean showInput) {
        super.showWindow(showInput);
    }


    @Override
    public void hideWindow() {
        super.hideWindow();
        // Consumes the pending clipboard before closing panels, so text the bar showed while the
        // keyboard was up is recorded as seen.
        consumePendingClipboard();
        // Clearing the flag makes the next session type into the host editor rather than the
        // translator bar.
        KeyboardConfig.getInstance().isTranslatorActive = false;
        closePanel();
        if (clipboardManager != null) {
            // Monitoring stops while the keyboard is hidden; refreshClipboardOnFocus turns it back
            // on in onStartInputView.
            clipboardManager.setMonitoring(false);
        }
        if (cloudRecommend != null) {
            cloudRecommend.stop();
        }
        try {
            // The user dictionary is saved on every hide so learned words are not lost if the
            // process is later killed; errors are ignored.
            IMDecoderService.saveUserDB();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Same teardown as hideWindow, and in addition the input manager is detached from the
        // editor that just finished.
        consumePendingClipboard();
        KeyboardConfig.getInstance().isTranslatorActive = false;
        getInputManager().setInputConnection(null);
        closePanel();
        if (clipboardManager != null) {
            clipboardManager.setMonitoring(false);
        }
        if (cloudRecommend != null) {
            cloudRecommend.stop();
        }
        try {
            IMDecoderService.saveUserDB();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        if (cloudRecommend != null) {
            // A null EditorInfo sends an empty package name so cloud recommendations are never
            // given a null.
            cloudRecommend.setPackageName(attribute != null ? attribute.packageName : "");
        }
    }

    @Override
    public View onCreateInputView() {
        // The input engine is authorised before any view or manager call can reach it.
        InputEngineLoader.authorize(this);
        getInputManager().setInputConnection(getCurrentInputConnection());
        // Every commit triggers settleInput on the main thread, which normally marks the current
        // clipboard text as seen so the quick bar gives way once the user types.
        getInputManager().setOnCommitListener(() -> {
            runOnMainThread(() -> settleInput());
        });
        // Inflating through the themed context makes resources follow the saved locale and the
        // chosen night mode, not the system ones.
        keyboardLayout = LayoutInflater.from(createThemedContext()).inflate(R.layout.keyboard_layout, null);
        // The keyboard sits at the bottom of a full-height transparent RelativeLayout;
        // attachCandidatesView needs this wrapper to be a ViewGroup so it can add the candidate
        // view above the keyboard.
        inputRoot = wrapInRelativeLayout(keyboardLayout);
        updateLayoutDirection();
        attachCandidatesView();
        getInputManager().setComposingListener(imeCallback);
        recommendWordLayout = keyboardLayout.findViewById(R.id.toolBarIncludeRecommended);
        // The input view can be rebuilt, so the previous assist manager is released before a new
        // one is bound to the new recommendation strip.
        if (numberAssist != null) {
            numberAssist.release();
        }
        numberAssist = new NumberAssistManager(recommendWordLayout, new NumberAssistManager.AssistHost() {
            @Override
            public InputConnection getInputConnection() {
                // Prefers the manager's connection, which may point at the translator bar, and
                // falls back to the host editor when the manager has none.
                InputConnection ic = ImeService.this.getInputManager().getInputConnection();
                if (ic != null) {
                    return ic;
                }
                return ImeService.this.getCurrentInputConnection();
            }

            @Override
            public void commitSymbol(String text) {
                ImeService.this.getInputManager().commitText(text);
            }

            @Override
            public void beginUpdate() {
                // An assist update replaces any Chinese candidates, so the words flag is cleared
                // and the expanded words panel closed first.
                wordsRequested = false;
                closeChineseWordsIfShown();
            }

            @Override
            public void endUpdate() {
                ImeService.this.updateToolBar();
            }
        });
        // Each text change lets the number assist recompute its suggestions from the new text.
        getInputManager().setOnTextChangedListener(numberAssist::refresh);
        clipboardQuickTranslateBar = keyboardLayout.findViewById(R.id.toolBarClipboardQuickTranslate);
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setCallback(new ClipboardQuickTranslateBarView.ClipboardTranslateCallback() {
                @Override
                public void onTextClick(String clipboardText) {
                    // The bar can pass empty text; nothing is committed then and the bar keeps its
                    // state.
                    if (TextUtils.isEmpty(clipboardText)) {
                        return;
                    }
                    // Tapping the clip acts like a key press for sound and vibration before the
                    // text is inserted.
                    performKeyFeedback();
                    if (getInputManager() != null) {
                        getInputManager().commitText(clipboardText);
                    } else {
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.commitText(clipboardText, 1);
                        }
                    }
                    // After insertion the clip is marked as seen and the bar hides, so the same
                    // text is not offered again.
                    resetClipboardPending();
                }

                @Override
                public void onCloseClick() {
                    // Closing the bar also marks the clip as seen, so dismissing it persists
                    // across restarts through the saved hash.
                    resetClipboardPending();
                }

                @Override
                public void onActionClick(String clipboardText) {
                    if (TextUtils.isEmpty(clipboardText)) {
                        return;
                    }
                    // A translation already in flight blocks a second request, avoiding two
                    // overlapping result panels.
                    if (ImeService.this.translateLoading) {
                        return;
                    }
                    if (getInputManager() != null) {
                        // Any half-typed composition is reset so it is not left in the editor
                        // behind the translation panel.
                        getInputManager().resetComposing();
                    }
                    translateShareText(clipboardText);
                }
            });
        }
        getInputManager().setCandidateListener(new CandidateListener() {
            @Override
            public void onCandidatesChanged(List<String> candidates, boolean onlyChinese) {
                // The number assist may claim the candidate list for itself; in that case the
                // strip is left as it is.
                if (ImeService.this.numberAssist.interceptCandidates()) {
                    return;
                }
                if (ImeService.this.recommendWordLayout.getVisibility() != View.VISIBLE) {
                    ImeService.this.recommendWordLayout.setVisibility(View.VISIBLE);
                }
                // Example: on a Chinese layout with onlyChinese true the flag becomes true and the
                // expand arrow is enabled; on any other layout it stays false whatever onlyChinese
                // says.
                boolean chineseLayout = ImeService.this.isChineseLayout();
                wordsRequested = chineseLayout && onlyChinese;
                recommendWordLayout.setButtonsVisibility(wordsRequested, chineseLayout);
                recommendWordLayout.setItemMode(RecommendWordLayout.ItemMode.CANDIDATE);
                ImeService.this.recommendWordLayout.setWords(candidates);
                // Visible candidates hide the toolbar and the clipboard bar, because updateToolBar
                // gives candidates priority.
                updateToolBar();
            }

            @Override
            public void onCandidatesCleared() {
                // The number assist may keep its own suggestions on screen, in which case the
                // clear is ignored.
                if (ImeService.this.numberAssist.interceptHide()) {
                    return;
                }
                boolean hadCandidates = recommendWordLayout != null && recommendWordLayout.getVisibility() == View.VISIBLE;
                if (recommendWordLayout != null && recommendWordLayout.getVisibility() != View.GONE) {
                    recommendWordLayout.setVisibility(View.GONE);
                }
                // Clearing candidates that sat on top of a visible clip marks that clip as seen
                // before the bar is hidden.
                if (hadCandidates && clipboardQuickTranslateBar != null
                        && clipboardQuickTranslateBar.getVisibility() == View.VISIBLE) {
                    ImeService.this.applyClipboardText(clipboardText);
                }
                if (clipboardQuickTranslateBar != null) {
                    clipboardQuickTranslateBar.setVisibility(View.GONE);
                }
                // With candidates gone the expanded words panel has nothing to show, so it is
                // closed and the toolbar restored.
                wordsRequested = false;
                closeChineseWordsIfShown();
                updateToolBar();
            }
        });
        toastView = keyboardLayout.findViewById(R.id.toastText);
        if (recommendWordLayout != null) {
            recommendWordLayout.setVisibility(View.GONE);
        }
        if (this.recommendWordLayout != null) {
            this.recommendWordLayout.setRecommendedActionCallback(new RecommendActionCallback() {
                @Override
                public void onArrowClick() {
                    // The arrow toggles the expanded Chinese words panel, closing it if it is
                    // already open.
                    ImeService.this.refreshChineseWords();
                }

                @Override
                public void onWordClick(String word, int position) {
                    // The number assist handles taps on its own items first; only other taps
                    // select a candidate.
                    if (ImeService.this.numberAssist.handleItemClick(position)) {
                        return;
                    }
                    ImeService.this.getInputManager().onCandidateSelected(word);
                    // After a candidate is chosen the pad is cleared so the next stroke starts a
                    // new character rather than extending the old one.
                    if (ImeService.this.isHandwritingAvailable() && handwritingPad != null) {
                        handwritingPad.reset();
                    }
                }

                @Override
                public void onClearClick() {
                    // The same button serves the number assist as a more action; otherwise it
                    // commits the first candidate.
                    if (ImeService.this.numberAssist.handleMoreClick()) {
                        return;
                    }
                    ImeService.this.getInputManager().commitFirstCandidate();
                    if (ImeService.this.isHandwritingAvailable() && handwritingPad != null) {
                        handwritingPad.reset();
                    }
                }
            });
        }
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setVisibility(View.GONE);
        }
        // Both views are dereferenced below without a null check, so the layout must contain these
        // ids.
        cloudWordLayout = keyboardLayout.findViewById(R.id.includeCloudLayout);
        translatorLayout = keyboardLayout.findViewById(R.id.includeTranslatorLayout);
        if (translatorLayout != null) {
            translatorLayout.setMode(KeyboardConfig.getInstance().translatorMode);
        }
        cloudWordLayout.setCloudWordActionCallback(word -> {
            // The strip is emptied on every tap, including a null word, so a chosen suggestion
            // does not stay on screen.
            cloudWordLayout.setWords(new ArrayList<>());
            if (word == null) {
                return;
            }
            // An entry with a positive ads_id is a link, not text: its action value opens in
            // MainTabActivity and nothing is committed; an entry with an empty link is simply
            // dropped.
            if (word.getAds_id() > 0) {
                String link = word.getAction_value();
                if (!TextUtils.isEmpty(link)) {
                    pendingLink = link;
                    openMainTab(-1, "open_link");
                }
                return;
            }
            getInputManager().commitCloudWord(word.getWord());
        });
        translatorLayout.setTranslatorInputCallback(new TranslatorLayout.TranslatorInputCallback() {
            @Override
            public void onClearRequested() {
                ImeService.this.hideTranslator();
            }

            @Override
            public void onTranslateClick(String text) {
                // Blank or whitespace-only input is not sent for translation.
                if (text != null && !text.trim().isEmpty()) {
                    if (getInputManager() != null) {
                        getInputManager().resetComposing();
                    }
                    translateAndCommit(text);
                }
            }

            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onFullScreenClick() {
                // If the translator is showing, it is first toggled through the same path as the
                // toolbar key before the main app opens on tab 1.
                if (translatorLayout != null
                        && translatorLayout.getVisibility() == View.VISIBLE) {
                    if (ImeService.this.parentViewCallback != null) {
                        ImeService.this.parentViewCallback.onTranslatorKey();
                    }
                }
                openMainTab(1, null);
            }

            @Override
            public void onFocusChanged(boolean focused) {
                // While the translator bar has focus, keys type into its own connection; when it
                // loses focus or has no connection, typing goes back to the host editor and the
                // translator flag is cleared.
                if (focused) {
                    InputConnection ic = translatorLayout.getInputConnection();
                    if (ic != null) {
                        KeyboardConfig.getInstance().isTranslatorActive = true;
                        ImeService.this.getInputManager().setInputConnection(ic);
                    } else {
                        KeyboardConfig.getInstance().isTranslatorActive = false;
                        ImeService.this.getInputManager().setInputConnection(ImeService.this.getCurrentInputConnection());
                    }
                } else {
                    KeyboardConfig.getInstance().isTranslatorActive = false;
                    ImeService.this.getInputManager().setInputConnection(ImeService.this.getCurrentInputConnection());
                }
            }
        });
        getInputManager().setTranslatorSession(new TranslatorSession() {
            @Override
            public boolean isActive() {
                // Enter translates and Delete edits while the translator is visible and has text
                // (a word being typed there is already in the bar). With an empty bar the session
                // is active and keys pass through to the host editor. A hidden bar holds no
                // session, so keys take the normal path.
                return translatorLayout != null
                        && translatorLayout.getVisibility() == View.VISIBLE
                        && translatorLayout.isInputEmpty();
            }

            @Override
            public void onEnterPressed() {
                // Enter sends whatever text the translator bar holds; translateAndCommit puts the
                // result into the host editor, not the bar.
                ImeService.this.translateAndCommit(ImeService.this.translatorLayout.getText());
            }

            @Override
            public InputConnection getInputConnection() {
                // The session reports the host editor's connection, not the translator bar's.
                return ImeService.this.getCurrentInputConnection();
            }
        });
        refreshClipboardState();
        updateToolBar();
        parentViewCallback = new ParentViewCallback() {

            @Override
            public void onEmojiKey() {
                // Each toolbar key first closes the symbols or selector overlay so two overlays
                // never stack.
                closeSpecialSymbolsPanel();
                openPanel("EMOJI");
            }

            @Override
            public void onSettingsKey() {
                closeSpecialSymbolsPanel();
                openPanel("SETTINGS");
            }

            @Override
            public void onTranslatorKey() {
                closeSpecialSymbolsPanel();
                if (translatorLayout == null) {
                    return;
                }
                // Example: visible in JIANYING mode switches to TRANSLATE mode; visible in any
                // other mode hides the bar; hidden shows it in TRANSLATE mode.
                if (translatorLayout.getVisibility() == View.VISIBLE) {
                    if (KeyboardConfig.getInstance().translatorMode == KeyboardConfig.TranslatorMode.JIANYING) {
                        applyTranslatorVisibility(KeyboardConfig.TranslatorMode.TRANSLATE);
                    } else {
                        hideTranslator();
                    }
                } else {
                    applyTranslatorVisibility(KeyboardConfig.TranslatorMode.TRANSLATE);
                }
            }

            @Override
            public void onLayoutTypeKey() {
                // If an overlay was open the key only closes it; a second press then opens the
                // layout selector.
                if (closeSpecialSymbolsPanel()) {
                    return;
                }
                showKeyboardLayoutPanel();
            }

            @Override
            public void onToolBarKeyClick(int keyCode) {
                KeyboardConfig config = KeyboardConfig.getInstance();
                // Key code 103 depends on whether the current language is RTL, so that is worked
                // out once before branching.
                boolean isRtl = config.isRtlLanguage(config.getCurrentLanguage());

                // Key 103 when the current language is not RTL switches to the saved RTL language;
                // when it already is RTL, it opens the RTL language selector, or only closes an
                // open overlay.
                if (keyCode == 103) {
                    if (!isRtl) {
                        closeSpecialSymbolsPanel();
                        ImeService.this.switchLanguage(config.getRtlLanguage());
                    } else {
                        if (closeSpecialSymbolsPanel()) {
                            return;
                        }
                        showRtlLanguagePanel(keyCode);
                    }
                } else {
                    closeSpecialSymbolsPanel();
                    // Other codes from 101 to 105 are narrowed to short and used as language ids;
                    // 103 never reaches this branch, and codes outside the range only close the
                    // overlay.
                    if (keyCode >= 101 && keyCode <= 105) {
                        ImeService.this.switchLanguage((short) keyCode);
                    }
                }
            }

            @Override
            public void onHideKeyboard() {
                closeSpecialSymbolsPanel();
                requestHideSelf(0);
            }
        };
        keyboardContainer = keyboardLayout.findViewById(R.id.keyboardContainer);
        keyboardContainer.setParentViewCallback(parentViewCallback);
        keyboardContainer.getMyKeyboardView().setKeyboardActionCallback(new KeyboardActionCallback() {
            @Override
            public void onRepeatStop() {
                // End of a repeat run: all three flags are cleared, and quick-input context is
                // evaluated once since it was skipped during the repeat.
                quickInputSuspended = false;
                inputIdle = false;
                resetDone = false;
                updateQuickInputContext();
            }

            @Override
            public void onMenuKeyPressed() {
                showSpecialSymbols();
            }

            @Override
            public void onGestureCancel() {
                cancelSpeech();
            }

            @Override
            public void onPopupStart(float x, float y) {
                // Voice input needs the privacy agreement; without it the policy panel opens
                // instead of the recorder.
                if (!PrivacyGuard.isPrivacyAgreed(ImeService.this.appContext)) {
                    ImeService.this.openPanel("PRIVACY_POLICY");
                    return;
                }
                startSpeechInput(x, y);
            }

            @Override
            public void onGestureMove(float x, float y) {
                updateSpeechHover(x, y);
            }

            @Override
            public void onGestureEnd(float x, float y) {
                releaseSpeech(x, y);
            }

            @Override
            public void onRepeatStart() {
                quickInputSuspended = true;
                inputIdle = true;
                // If no clipboard bar is showing when the repeat starts, resetDone is true and
                // settleInput leaves clipboard state alone for the whole run; otherwise it resets
                // once on the first commit.
                resetDone = !shouldShowClipboardBar();
            }

        });
        keyboardContainer.getMyKeyboardView().setLanguageSwitchListener(languageCode -> {
            if (keyboardContainer != null) {
                // A language switch changes the labels on the toolbar, so it is redrawn.
                keyboardContainer.refreshToolbar();
            }
        });
        keyboardContainer.getMyKeyboardView().setLayoutChangeListener(languageCode -> {
            // A new layout can add or remove the handwriting key, change the cloud language, the
            // quick-input rule and the number assist, so all four are updated together.
            updateHandwritingVisibility();
            updateRecommendLanguage(languageCode);
            updateQuickInputContext();
            numberAssist.onLayoutChanged();
        });
        panelContainer = keyboardLayout.findViewById(R.id.panelContainer);
        layoutTypeContainer = keyboardLayout.findViewById(R.id.layoutTypeContainer);
        handwritingOverlay = keyboardLayout.findViewById(R.id.handwritingOverlayContainer);
        handwritingPad = keyboardLayout.findViewById(R.id.handwritingPadView);
        if (handwritingPad != null) {
            // Pause the pad waits before it clears itself after a stroke.
            handwritingPad.setIdleResetDelayMs(500L);
            handwritingPad.setListener(new HandwritingPadView.HandwritingListener() {
                @Override
                public void onStrokeStart() {
                }

                @Override
                public void onRecognized(char[] unicodes, long len) {
                    // Results that arrive after the user has left a handwriting layout are
                    // discarded.
                    if (isHandwritingAvailable()) {
                        getInputManager().onHandwritingResult(unicodes);
                    }
                }
            });
        }
        updateHandwritingVisibility();
        keyboardLayout.findViewById(R.id.oneHandLeft).setOnClickListener(v -> {
            // Mode 1 shows the end margin and mode 2 the start margin, which updateOneHandMode
            // applies to the margin views; the close buttons return to mode 0 and also close any
            // panel.
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 1;
            updateOneHandMode();
        });

        keyboardLayout.findViewById(R.id.oneHandRight).setOnClickListener(v -> {
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 2;
            updateOneHandMode();
        });

        keyboardLayout.findViewById(R.id.oneHandRightClose).setOnClickListener(v -> {
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 0;
            updateOneHandMode();
            closePanel();
        });

        keyboardLayout.findViewById(R.id.oneHandLeftClose).setOnClickListener(v -> {
            KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 0;
            updateOneHandMode();
            closePanel();
        });
        // Posted so the offset is measured after the first layout pass, when window locations are
        // known.
        keyboardLayout.post(this::alignCandidatesView);
        return inputRoot;
    }

    /**
     * Outside a key repeat every commit marks the clip as seen and hides the bar; inside a repeat
     * this happens at most once, as resetDone records.
     */
    private void settleInput() {
        if (!inputIdle) {
            resetClipboardPending();
            return;
        }
        if (!resetDone) {
            resetClipboardPending();
            resetDone = true;
        }
    }

    /**
     * Picks the editor that typed text is going to: the visible translator bar's own connection
     * first, then the manager's current one, then the host editor.
     */
    private InputConnection resolveInputConnection() {
        if (translatorLayout != null && translatorLayout.getVisibility() == View.VISIBLE) {
            InputConnection ic = translatorLayout.getInputConnection();
            if (ic != null) {
                return ic;
            }
        }
        InputConnection ic = getInputManager().getInputConnection();
        if (ic != null) {
            return ic;
        }
        return getCurrentInputConnection();
    }

    private InputConnection getCachedInputConnection() {
        // Resolved only once per speech session and reused until resetSpeechState clears it, so
        // later focus changes do not split one session's text across editors.
        if (cachedInputConnection == null) {
            cachedInputConnection = resolveInputConnection();
        }
        return cachedInputConnection;
    }

    private void updateHandwritingVisibility() {
        // When handwriting is available the overlay is kept INVISIBLE until
        // updateHandwritingLayout has sized it; when it is not, the pad is reset so no half-drawn
        // character survives a layout switch.
        boolean available = isHandwritingAvailable();
        if (handwritingOverlay != null) {
            if (!available) {
                handwritingOverlay.setVisibility(View.GONE);
            } else {
                handwritingOverlay.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams lp = handwritingOverlay.getLayoutParams();
                if (lp != null) {
                    lp.height = 0; // Устанавливаем высоту 0, чтобы не занимать место
                    handwritingOverlay.setLayoutParams(lp);
                }
            }
        }
        if (available) {
            updateHandwritingLayout();
        } else if (handwritingPad != null) {
            handwritingPad.reset();
        }
    }

    /**
     * Double-checked lazy creation on a volatile field. Panel callbacks use zenriRix directly
     * and rely on this having run in onCreateInputView.
     */
    private ZenriRixManager getInputManager() {
        if (zenriRix == null) {
            synchronized (this) {
                if (zenriRix == null) {
                    zenriRix = new ZenriRixManager(this);
                    // The provider is read lazily on each use, so the manager always reaches the
                    // editor that is current at call time rather than the one present at creation.
                    zenriRix.setConnectionProvider(this::getCurrentInputConnection);
                }
            }
        }
        return zenriRix;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Night mode is published before views refresh so they pick up the matching colours.
        KeyboardGlobalConfig.setNightMode(isDarkTheme() ? 1 : 0);
        updateLayoutDirection();
        // A new field starts with no pending clip; text offered in the previous field has already
        // been consumed by onFinishInput.
        wordsRequested = false;
        pendingClipboard = false;
        pendingClipboardText = "";
        // Settings are copied from preferences into the shared config on every session, so changes
        // made in the app take effect at the next focus.
        loadPreferencesIntoConfig();
        if (!restarting) {
            // Settings are synced only on a fresh start, not on restart, and
            // refreshKeyboardSettings re-applies them when the sync calls back.
            KeyboardSettingSync.getInstance(appContext).sync(this::refreshKeyboardSettings);
        }
        // startInput runs before the connection is bound so the manager begins the new field
        // already pointing at its editor.
        getInputManager().startInput(info);
        getInputManager().setInputConnection(getCurrentInputConnection());
        if (cloudRecommend != null) {
            cloudRecommend.setPackageName(info != null ? info.packageName : "");
        }
        keyboardContainer.getMyKeyboardView().setInputManager(getInputManager());
        // Number, phone and date fields switch to the number layout; this is skipped on restart so
        // a user's manual layout choice is kept.
        applyNumberKeyboard(info, restarting, KeyboardConfig.getInstance());
        keyboardContainer.getMyKeyboardView().refreshLayout();
        if (recommendWordLayout != null) {
            recommendWordLayout.refreshStyle();
            recommendWordLayout.setVisibility(View.GONE);
        }
        setTranslateLoading(false);
        refreshClipboardOnFocus();
        keyboardContainer.getMyKeyboardView().updateShiftState();
        // A restart only refreshes handwriting, quick input, number assist and translator state;
        // it returns before the full reset of popups, margins, system bar colours, engine language
        // and cloud sizing below.
        if (restarting) {
            updateHandwritingVisibility();
            updateQuickInputContext();
            numberAssist.onStartInput(true);
            updateTranslatorVisibility(true);
            return;
        }
        // Clears shift, popup and other per-field keyboard state left from the previous editor.
        keyboardContainer.resetState();
        keyboardContainer.getPopupManager().clear();
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                // Landscape shows both side margins; a missing margin view is ignored.
                keyboardLayout.findViewById(R.id.endMarginView).setVisibility(View.VISIBLE);
                keyboardLayout.findViewById(R.id.startMarginView).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }
        // Drops any panel view left from the previous field; the overlay container is emptied by
        // the next call.
        panelContainer.removeAllViews();
        closeSpecialSymbolsPanel();
        try {
            // The navigation bar takes the keyboard background colour with light-style icons;
            // failures, for example when the window is not available, are ignored.
            getWindow().getWindow().setNavigationBarColor(createThemedContext().getResources().getColor(R.color.k_keyboard_bg_color));
            getWindow().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } catch (Exception ignored) {
        }
        // The input engine is prepared for the layout the keyboard starts with.
        InputEngineLoader.initLanguage(this, keyboardContainer.getMyKeyboardView().getKeyboardConfig().getCurrentLayoutTag());

        updateHandwritingVisibility();
        updateQuickInputContext();
        numberAssist.onStartInput(false);
        // In portrait the cloud bar matches the toolbar height scaled by the key offset; the int
        // cast truncates, so a toolbar of 100 px with offset 1.25 gives 125 px. Landscape uses the
        // unscaled height.
        int baseHeight = (int) (SkinManager.getInstance(this).getCurrentSkin().getToolbar().getHeight() * KeyScaleSettings.getInstance().getOffsetY());
        int finalHeight = baseHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finalHeight = SkinManager.getInstance(this).getCurrentSkin().getToolbar().getHeight();
        }
        int cloudHeight = finalHeight;
        // Posted so the layout params exist; the view is relaid only when the height actually
        // changes.
        cloudWordLayout.post(() -> {
            ViewGroup.LayoutParams lp = cloudWordLayout.getLayoutParams();
            if (lp.height != cloudHeight) {
                lp.height = cloudHeight;
                cloudWordLayout.setLayoutParams(lp);
                cloudWordLayout.requestLayout();
            }
        });

        cloudWordLayout.refreshStyle();
        translatorLayout.refreshStyle();

        // Passing restarting keeps the translator's visibility untouched on a restart; this path
        // is only reached on a fresh start.
        updateTranslatorVisibility(restarting);

        updateCloudRecommend();

        // The guide appears only while its first-show flag is set and the saved app language is
        // "ug"; the update check runs only once the guide has been shown.
        if (KeyboardPreferences.getInstance(appContext).isKeyboardGuideFirstShow() && "ug".equals(LocaleHelper.getSavedLanguage(appContext))) {
            openPanel("GUIDE");
        }
        refreshKeyboardColors();
        if (!KeyboardPreferences.getInstance(appContext).isKeyboardGuideFirstShow()) {
            checkAppUpdate();
        }
    }

    private void applyNumberKeyboard(EditorInfo attribute, boolean restarting, KeyboardConfig config) {
        // Nothing is switched on restart, when the config is missing or before the keyboard view
        // exists.
        if (config == null || keyboardContainer == null || keyboardContainer.getMyKeyboardView() == null || restarting) {
            return;
        }
        if (isNumberInput(attribute)) {
            if (!config.isCurrentNumberKeyboard()) {
                // Switches by the layout name exactly as it is written; the way back below uses
                // config.getOldLayoutIndex().
                keyboardContainer.getMyKeyboardView().switchToLayoutName("سانلىق تاختا");
            }
        } else if (config.isCurrentNumberKeyboard()) {
            // Leaving a numeric field while the number layout is still up restores the layout
            // index the config kept from before.
            keyboardContainer.getMyKeyboardView().switchToLayoutIndex(config.getOldLayoutIndex());
        }
    }

    private boolean isNumberInput(EditorInfo attribute) {
        if (attribute == null) {
            return false;
        }
        // Only the class bits are compared, so flags are ignored: TYPE_CLASS_NUMBER combined with
        // the decimal flag still counts as a number field.
        int inputClass = attribute.inputType & android.text.InputType.TYPE_MASK_CLASS;
        return inputClass == android.text.InputType.TYPE_CLASS_NUMBER
                || inputClass == android.text.InputType.TYPE_CLASS_PHONE
                || inputClass == android.text.InputType.TYPE_CLASS_DATETIME;
    }

    private void updateQuickInputContext() {
            // Skipped during key auto-repeat; onRepeatStop calls this again once the repeat ends.
            if (quickInputSuspended) {
                return;
            }
            KeyboardConfig config = KeyboardConfig.getInstance();
            if (config == null) {
                return;
            }
            boolean isActive = false;
            // Quick input is active only on Uyghur layouts with the feature enabled, and only at
            // the start of the text or right after a space. Example: with the cursor after "abc "
            // it is active; after "abc" it is not.
            if (config.isQuickInputEnabled && KeyboardTagCategory.isUyghurKeyboard(config.getSafeCurrentLayoutTag())) {
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    CharSequence before = ic.getTextBeforeCursor(1, 0);
                    if (before == null || before.length() == 0 || before.charAt(before.length() - 1) == ' ') {
                        isActive = true;
                    }
                }
            }
            // Keys are redrawn only when the state actually flips, so moving the cursor inside a
            // word does not repaint the keyboard.
            if (config.isQuickInputContextActive != isActive) {
                config.isQuickInputContextActive = isActive;
                if (keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
                    keyboardContainer.getMyKeyboardView().refreshKeys();
                }
            }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Cursor moves can change the character before the cursor, the number context and the
        // shift state, so all three are recomputed.
        updateQuickInputContext();
        if (numberAssist != null) {
            numberAssist.refresh();
        }
        if (keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
            keyboardContainer.getMyKeyboardView().updateShiftState();
        }
    }

    private void translateAndCommit(String text) {
        // The source text is encrypted before it is sent; the mode picks the endpoint, and the "1"
        // argument is passed to the translate call exactly as it stands.
        String encrypted = AesCipherUtils.encrypt(text);
        translatorLayout.showLoading();
        ApiService api = Api.create();
        retrofit2.Call<TranslateData> call;
        if (KeyboardConfig.getInstance().translatorMode == KeyboardConfig.TranslatorMode.JIANYING) {
            call = api.getJianyingData(encrypted);
        } else {
            call = api.getTranslateData(encrypted, "1");
        }
        call.enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                TranslateData data = (TranslateData) response.body();
                // An empty response body ends loading and shows a generic error.
                if (data == null) {
                    translatorLayout.hideLoading();
                    showToast("unknown error, please try again later");
                    return;
                }
                // A normal result is decrypted and committed with a trailing space to the host
                // editor, not to the translator bar, and the bar is then cleared.
                if ("normal".equals(data.getState()) && data.getResult() != null) {
                    String decrypted = AesCipherUtils.decrypt(data.getResult().getWords_text());
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.commitText(decrypted + " ", 1);
                    }
                    translatorLayout.clearInput();
                    return;
                }
                translatorLayout.hideLoading();
                // An ads state opens the ad panel instead of an error; any other state shows the
                // server's title as a toast.
                if ("ads".equals(data.getState()) && data.getAds() != null) {
                    showKeyboardAd(data.getAds());
                    return;
                }
                showToast(data.getTitle());
            }

            @Override
            public void onError(int code, String message) {
                translatorLayout.hideLoading();
                showToast("unknown error, please try again later");
            }

            @Override
            public void onFail(String fail) {
                translatorLayout.hideLoading();
                showToast("internet connection error, please try again later");
            }
        });
    }

    private void updateTranslatorVisibility(boolean restarting) {
        // Restart keeps whatever visibility the translator already has.
        if (restarting) {
            return;
        }
        // If the saved preference says hidden, the bar is hidden and keys go to the host editor.
        if (!KeyboardPreferences.getInstance(appContext).isKeyShowTranslator()) {
            KeyboardConfig.getInstance().isTranslatorActive = false;
            if (translatorLayout != null && translatorLayout.getVisibility() == View.VISIBLE) {
                translatorLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (translatorLayout == null) {
            return;
        }
        // JIANYING mode is never restored automatically; hideTranslator also writes the show
        // preference as false, so the next session starts hidden.
        if (KeyboardConfig.getInstance().translatorMode == KeyboardConfig.TranslatorMode.JIANYING) {
            hideTranslator();
            return;
        }
        // The bar is forced GONE first so applyTranslatorVisibility takes its show path, which
        // re-binds the translator's input connection for the new session.
        translatorLayout.setVisibility(View.GONE);
        applyTranslatorVisibility(KeyboardConfig.getInstance().translatorMode);
    }

    private void loadClipboardHash() {
        if (appPreferences == null) {
            return;
        }
        String stored = appPreferences.getString(PREF_KEY_CLIPBOARD_LAST_HASH, "");
        // Treats a missing saved value as no hash, meaning no clip has been recorded as seen yet.
        lastClipboardHash = stored == null ? "" : stored;
    }

    /**
     * Keeps the flag and the bar's spinner in step; callers use this instead of assigning
     * translateLoading directly.
     */
    private void setTranslateLoading(boolean loading) {
        translateLoading = loading;
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setLoading(loading);
        }
    }

    private void refreshClipboardState() {
        // Without clipboard access the bar is emptied and its spinner stopped, but the saved hash
        // and the other flags stay as they are.
        if (!hasClipboardPermission()) {
            clipboardText = "";
            if (clipboardQuickTranslateBar != null) {
                clipboardQuickTranslateBar.setSourceText("");
                clipboardQuickTranslateBar.setLoading(false);
            }
            updateToolBar();
            return;
        }
        // Reading the clipboard here may also add a new clip to the history, see
        // resolveClipboardText.
        clipboardText = resolveClipboardText();
        boolean quickText = isQuickClipboardText();
        // Fresh text or text whose hash differs from the saved one may be offered, so lastShown is
        // cleared; text already recorded as seen sets lastShown to itself, which keeps the bar
        // hidden. Example: copy "hi", dismiss it, refocus: the hash matches and the bar stays
        // hidden.
        if (!TextUtils.isEmpty(clipboardText) && (quickText || !isClipboardHashMatch(clipboardText))) {
            clipboardLastShown = "";
        } else if (TextUtils.isEmpty(clipboardText)) {
            clipboardLastShown = "";
        } else {
            clipboardLastShown = clipboardText;
        }
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setSourceText(clipboardText);
            // The bar shows the spinner only if a translation is still running.
            clipboardQuickTranslateBar.setLoading(translateLoading);
        }
        updateToolBar();
    }

    private boolean isClipboardQuickBarEnabled() {
        // Read from preferences on each call, so a toggle in the clipboard panel applies at once.
        return KeyboardPreferences.getInstance(this).isClipboardQuickTranslateBarEnabled();
    }

    // True when the current clipboard text arrived as a fresh copy while the quick bar was enabled.
    private boolean isQuickClipboardText() {
        if (!clipboardQuickFlag) {
            return false;
        }
        return !TextUtils.isEmpty(clipboardText) && TextUtils.equals(clipboardQuickText, clipboardText);
    }

    private boolean shouldShowClipboardBar() {
        // Every condition must hold: access granted, bar enabled and present, guide not open, text
        // non-empty, text either unseen by hash or a fresh copy, and not equal to the last text
        // shown. Example: a fresh copy of a clip seen earlier still shows, because quickText
        // overrides the hash match.
        boolean quickText = isQuickClipboardText();
        return hasClipboardPermission()
                && isClipboardQuickBarEnabled()
                && clipboardQuickTranslateBar != null
                && !(currentPanel instanceof GuidePanel)
                && !TextUtils.isEmpty(clipboardText)
                && (!isClipboardHashMatch(clipboardText) || quickText)
                && !TextUtils.equals(clipboardText, clipboardLastShown);
    }

    private void closeChineseWordsIfShown() {
        if (currentPanel instanceof ChineseWordsPanel) {
            closePanel();
        }
    }

    private void updateRecommendLanguage(String tag) {
        // The cloud language is only updated while cloud recommendations are possible for the
        // current skin.
        if (cloudRecommend == null || !isCloudEnabled()) {
            return;
        }
        cloudRecommend.setLanguage(toLanguageCode(tag));
    }

    private void updateCloudRecommend() {
        // The strip shows only when the user setting is on and the skin supports cloud words;
        // otherwise it is hidden, emptied and the connection stopped.
        boolean enabled = KeyboardConfig.getInstance().isShowCloudRecommend;
        boolean show = enabled && isCloudEnabled();
        if (cloudWordLayout != null) {
            cloudWordLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show) {
                cloudWordLayout.setWords(new ArrayList<>());
            }
            cloudWordLayout.refreshStyle();
        }
        if (cloudRecommend != null) {
            if (!show) {
                cloudRecommend.stop();
            } else {
                String tag = null;
                if (keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
                    tag = keyboardContainer.getMyKeyboardView().getKeyboardConfig().getCurrentLayoutTag();
                }
                // On show, language and app package are refreshed before connecting, and connect
                // is skipped when the manager already runs.
                cloudRecommend.setLanguage(toLanguageCode(tag));
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                cloudRecommend.setPackageName(editorInfo != null ? editorInfo.packageName : "");
                if (!cloudRecommend.isRunning()) {
                    cloudRecommend.connect();
                }
            }
        }
    }

    private boolean isCloudEnabled() {
        // Cloud words need a skin whose version is above 9: version 9 gives false and 10 gives
        // true; no skin gives false.
        Skin skin = SkinManager.getInstance(this).getCurrentSkin();
        if (skin == null) {
            return false;
        }
        return skin.getVersion() > 9;
    }

    private String toLanguageCode(String tag) {
        // Checks run in order and the first match wins; a null tag or any unmatched layout maps to
        // "ug".
        if (tag == null) {
            return "ug";
        }
        if (KeyboardTagCategory.isUyghurKeyboard(tag)) {
            return "ug";
        }
        if (KeyboardTagCategory.isChineseKeyboard(tag)) {
            return "zh";
        }
        if (KeyboardTagCategory.isKazakhKeyboard(tag)) {
            return "kz";
        }
        if (KeyboardTagCategory.isKirgizKeyboard(tag)) {
            return "kg";
        }
        if (KeyboardTagCategory.isEnglishStandard(tag)) {
            return "en";
        }
        return "ug";
    }

    private void updateToolBar() {
        if (keyboardLayout == null) {
            return;
        }
        // Returns quietly before the input view exists or if the toolbar or candidate strip is
        // missing.
        View toolBarView = keyboardLayout.findViewById(R.id.toolBarView);
        if (toolBarView == null) {
            return;
        }
        if (recommendWordLayout == null) {
            return;
        }
        boolean hasRecommended = recommendWordLayout.getVisibility() == View.VISIBLE;
        // Candidates win over the clipboard bar: the bar can show only when no candidates are
        // visible.
        boolean showQuickBar = !hasRecommended && shouldShowClipboardBar();
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setVisibility(showQuickBar ? View.VISIBLE : View.GONE);
        }
        // Only a bar shown while the keyboard is on screen is recorded as pending, so hideWindow
        // and onFinishInput can later mark it as seen.
        if (showQuickBar && isInputViewShown() && !TextUtils.isEmpty(clipboardText)) {
            pendingClipboard = true;
            pendingClipboardText = clipboardText;
        }
        // The covered strip is made INVISIBLE rather than GONE so it keeps its height and the
        // candidate or clipboard bar is drawn in the same slot.
        if (hasRecommended) {
            toolBarView.setVisibility(View.INVISIBLE);
            recommendWordLayout.bringToFront();
        } else if (showQuickBar && clipboardQuickTranslateBar != null) {
            toolBarView.setVisibility(View.INVISIBLE);
            clipboardQuickTranslateBar.bringToFront();
        } else {
            toolBarView.setVisibility(showQuickBar ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void showSpecialSymbols() {
        if (keyboardContainer == null || layoutTypeContainer == null) {
            return;
        }
        // Pressing the menu key while the symbols panel is open closes it, so the key works as a
        // toggle.
        if (layoutTypeContainer.getVisibility() == View.VISIBLE
                && layoutTypeContainer.getChildCount() > 0
                && layoutTypeContainer.getChildAt(0) instanceof SpecialSymbolsPanel) {
            closeSpecialSymbolsPanel();
            return;
        }
        // Any named panel is closed and the layout-panel flag cleared so the toolbar does not show
        // the layout key as active.
        closePanel();
        KeyboardConfig.getInstance().isKeyboardLayoutPanelVisible = false;
        if (keyboardContainer != null) {
            keyboardContainer.refreshToolbar();
        }
        // The symbols panel shares the panel cache under its own key, so theme and locale
        // evictions rebuild it too.
        Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("SPECIAL_SYMBOLS") : null;
        SpecialSymbolsPanel symbolsPanel = panel instanceof SpecialSymbolsPanel ? (SpecialSymbolsPanel) panel : null;
        if (symbolsPanel == null) {
            symbolsPanel = new SpecialSymbolsPanel(createThemedContext());
            if (panelCache != null) {
                panelCache.put("SPECIAL_SYMBOLS", symbolsPanel);
            }
        }
        // The callback is set again on every show because a cached panel may have been built by an
        // earlier call.
        symbolsPanel.setCallback(new SpecialSymbolsCallback() {
            @Override
            public void onSymbolSelected(String symbol) {
                if (!TextUtils.isEmpty(symbol)) {
                    // Every symbol, "@" on English layouts too, is committed directly.
                    getInputManager().commitText(symbol);
                }
                closeSpecialSymbolsPanel();
            }

            @Override
            public void onDelete() {
                // Deletion goes through the input manager so composing text is handled the same
                // way as the keyboard's delete key.
                getInputManager().deleteBackward();
            }

            @Override
            public void onClose() {
                closeSpecialSymbolsPanel();
            }
        });
        showPanel(symbolsPanel);
    }

    private boolean closeSpecialSymbolsPanel() {
        if (layoutTypeContainer == null) {
            return false;
        }
        // Empties the overlay whichever of the symbols, layout or RTL panels it holds; the return
        // value lets key handlers treat a press as just closing the overlay.
        if (layoutTypeContainer.getVisibility() == View.VISIBLE
                && layoutTypeContainer.getChildCount() > 0) {
            layoutTypeContainer.removeAllViews();
            layoutTypeContainer.setVisibility(View.GONE);
            KeyboardConfig.getInstance().isKeyboardLayoutPanelVisible = false;
            if (keyboardContainer != null) {
                keyboardContainer.refreshToolbar();
            }
            return true;
        }
        return false;
    }

    private void showPanel(View view) {
        if (layoutTypeContainer == null) {
            return;
        }
        // Cached selector panels refresh their background first, so a theme change since their
        // last use is applied.
        if (view instanceof KeyboardLayoutTypePanel) {
            ((KeyboardLayoutTypePanel) view).updateBackground();
        } else if (view instanceof RtlLanguageSelectorPanel) {
            ((RtlLanguageSelectorPanel) view).refreshBackground();
        }
        layoutTypeContainer.removeAllViews();
        // A cached view may still be attached to its former parent, and addView would fail on a
        // view that already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view instanceof Refreshable) {
            ((Refreshable) view).refresh();
        }
        // Height comes from the config first and falls back to the measured keyboard view.
        // Example: config 0 and a view 600 px tall gives a 600 px overlay; both 0 gives
        // WRAP_CONTENT for new params, and existing params keep their height.
        int keyboardHeight = KeyboardConfig.getInstance().getKeyboardHeight();
        if (keyboardHeight <= 0 && keyboardContainer.getMyKeyboardView() != null) {
            keyboardHeight = keyboardContainer.getMyKeyboardView().getHeight();
        }
        ViewGroup.LayoutParams layoutParams = layoutTypeContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    keyboardHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : keyboardHeight);
        } else if (keyboardHeight > 0) {
            layoutParams.height = keyboardHeight;
        }
        layoutTypeContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutTypeContainer.addView(view, params);
        layoutTypeContainer.setVisibility(View.VISIBLE);
    }

    private void toggleTranslatorJianying() {
        // Pressing the JIANYING item while the bar already shows that mode hides it; in any other
        // state the bar is shown in JIANYING mode.
        if (translatorLayout != null
                && translatorLayout.getVisibility() == View.VISIBLE
                && KeyboardConfig.getInstance().translatorMode == KeyboardConfig.TranslatorMode.JIANYING) {
            hideTranslator();
            return;
        }
        applyTranslatorVisibility(KeyboardConfig.TranslatorMode.JIANYING);
    }

    private void applyTranslatorVisibility(KeyboardConfig.TranslatorMode mode) {
        if (translatorLayout == null) {
            return;
        }
        // The mode is applied and the show preference saved before the view changes, so
        // onStartInputView restores the bar next time.
        applyTranslatorMode(mode);
        KeyboardPreferences.getInstance(appContext).setKeyShowTranslator(true);
        // Already visible: keys are routed to the bar's connection and focus is requested again.
        if (translatorLayout.getVisibility() == View.VISIBLE) {
            InputConnection ic = translatorLayout.getInputConnection();
            if (ic != null) {
                getInputManager().setInputConnection(ic);
                KeyboardConfig.getInstance().isTranslatorActive = true;
            }
            translatorLayout.requestInputFocus();
        } else {
            // When the bar already offers a connection it is bound, then the bar is shown and
            // focused, and its connection is read and bound a second time after the focus request.
            InputConnection ic = translatorLayout.getInputConnection();
            if (ic != null) {
                getInputManager().setInputConnection(ic);
                KeyboardConfig.getInstance().isTranslatorActive = true;
                translatorLayout.setVisibility(View.VISIBLE);
                translatorLayout.requestInputFocus();
                InputConnection ic2 = translatorLayout.getInputConnection();
                if (ic2 != null) {
                    getInputManager().setInputConnection(ic2);
                }
            } else {
                translatorLayout.setVisibility(View.VISIBLE);
                translatorLayout.requestInputFocus();
                // With no connection yet, binding waits one frame; if the bar still has none,
                // typing stays with the host editor and the translator flag is cleared.
                translatorLayout.post(() -> {
                    InputConnection resolved = translatorLayout.getInputConnection();
                    if (resolved != null) {
                        getInputManager().setInputConnection(resolved);
                        KeyboardConfig.getInstance().isTranslatorActive = true;
                    } else {
                        getInputManager().setInputConnection(getCurrentInputConnection());
                        KeyboardConfig.getInstance().isTranslatorActive = false;
                    }
                });
            }
        }
        // Showing the bar changes the space the keys get, so the keyboard is relaid and the
        // toolbar redrawn.
        if (keyboardContainer != null) {
            keyboardContainer.getMyKeyboardView().refreshLayout();
            keyboardContainer.refreshToolbar();
        }
    }

    private void applyTranslatorMode(KeyboardConfig.TranslatorMode mode) {
        // Mode is stored in the shared config first; translateAndCommit and the toolbar read it
        // from there.
        KeyboardConfig.getInstance().translatorMode = mode;
        if (translatorLayout != null) {
            translatorLayout.setMode(mode);
        }
        if (keyboardContainer != null) {
            keyboardContainer.refreshToolbar();
        }
    }

    private void hideTranslator() {
        if (translatorLayout == null) {
            return;
        }
        // Hiding is persisted, and keys go back to the host editor straight away.
        KeyboardPreferences.getInstance(appContext).setKeyShowTranslator(false);
        translatorLayout.setVisibility(View.GONE);
        KeyboardConfig.getInstance().isTranslatorActive = false;
        getInputManager().setInputConnection(getCurrentInputConnection());
        if (keyboardContainer != null) {
            keyboardContainer.getMyKeyboardView().refreshLayout();
            keyboardContainer.refreshToolbar();
        }
    }

    private void consumePendingClipboard() {
        // Runs at most once per pending clip: both fields are cleared before the text is recorded
        // as seen.
        if (pendingClipboard) {
            pendingClipboard = false;
            String pending = pendingClipboardText;
            pendingClipboardText = "";
            if (!TextUtils.isEmpty(pending)) {
                applyClipboardText(pending);
            }
        }
    }

    private void resetClipboardPending() {
        // Marks the current clip as seen, then updateToolBar hides the bar because clipboardText
        // now equals clipboardLastShown.
        applyClipboardText(clipboardText);
        pendingClipboard = false;
        pendingClipboardText = "";
        updateToolBar();
    }

    private void resetTranslatingPosition() {
        // Only acts when a row is marked, so repeated calls after a translation ends are cheap;
        // the cached panel, if any, stops marking that row.
        if (translatingPosition >= 0) {
            translatingPosition = -1;
            Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("CLIPBOARD") : null;
            if (panel instanceof KeyboardClipboardPanel) {
                ((KeyboardClipboardPanel) panel).setTranslatingPosition(-1);
            }
        }
    }

    private void setClipboardTranslatingPosition(int position) {
        translatingPosition = position;
        // The position is stored both here and in the cached panel, so a panel built later by
        // createPanel starts with the same mark.
        Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("CLIPBOARD") : null;
        if (panel instanceof KeyboardClipboardPanel) {
            ((KeyboardClipboardPanel) panel).setTranslatingPosition(position);
        }
    }

    private void applyClipboardText(String text) {
        // Records the trimmed text as shown and clears the fresh-copy state; for non-empty text
        // its hash is saved only when it differs from the stored one, sparing a preference write.
        String trimmed = text == null ? "" : text.trim();
        clipboardLastShown = trimmed;
        clipboardQuickFlag = false;
        clipboardQuickText = "";
        if (!TextUtils.isEmpty(trimmed)) {
            String hash = sha256Hex(trimmed);
            if (!TextUtils.isEmpty(hash) && !TextUtils.equals(lastClipboardHash, hash)) {
                lastClipboardHash = hash;
                saveClipboardHash(hash);
            }
        }
    }

    private boolean isClipboardHashMatch(String text) {
        // Empty text or no stored hash never counts as a match, so such text is never treated as
        // already seen.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(lastClipboardHash)) {
            return false;
        }
        String hash = sha256Hex(text);
        return TextUtils.equals(lastClipboardHash, hash);
    }

    private void saveClipboardHash(String hash) {
        if (appPreferences == null) {
            return;
        }
        // apply writes asynchronously; the in-memory lastClipboardHash is what later checks read.
        appPreferences.edit().putString(PREF_KEY_CLIPBOARD_LAST_HASH, hash).apply();
    }

    private String sha256Hex(String text) {
        // Trimmed before hashing, so " hi " and "hi" give the same hash; empty input returns empty
        // rather than hashing nothing.
        String normalized = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(normalized)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(normalized.getBytes(StandardCharsets.UTF_8));
            return toHex(bytes);
        } catch (NoSuchAlgorithmException ignored) {
            // Should SHA-256 be missing, a hex String.hashCode stands in; it is still compared the
            // same way.
            return Integer.toHexString(normalized.hashCode());
        }
    }

    private String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        // Two lowercase hex digits per byte, high nibble first: a byte 0xAB gives "ab", 0x05 gives
        // "05", so a SHA-256 digest becomes 64 characters.
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    private boolean hasClipboardPermission() {
        return ClipboardUtils.isAvailable(this);
    }


    private String resolveClipboardText() {
        if (!hasClipboardPermission()) {
            return "";
        }
        // Prefers what the system clipboard holds now over the newest history entry. Example:
        // history top "a" and clipboard "b" adds "b" to history and returns it; clipboard "a" or
        // empty returns "a"; a clipboard text the manager ignores also returns "a".
        String top = "";
        if (clipboardManager != null) {
            List<String> history = clipboardManager.getHistory();
            if (history != null && !history.isEmpty()) {
                top = history.get(0);
                if (top != null) {
                    top = top.trim();
                }
            }
        }
        String clipboard = readClipboardPrimary();
        if (!TextUtils.isEmpty(clipboard)) {
            if (clipboardManager != null && clipboardManager.isIgnored(clipboard)) {
                return top;
            }
        }
        if (!TextUtils.isEmpty(clipboard) && !TextUtils.equals(clipboard, top)) {
            if (clipboardManager != null) {
                clipboardManager.addToHistory(clipboard);
            }
            return clipboard;
        }
        return top;
    }

    /**
     * Reads only plain-text or HTML clips, or clips without a description; other MIME types and
     * any exception give empty text.
     */
    private String readClipboardPrimary() {
        if (!hasClipboardPermission()) {
            return "";
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                ClipDescription description = clipboardManager.getPrimaryClipDescription();
                if (description == null
                        || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    ClipData clip = clipboardManager.getPrimaryClip();
                    if (clip == null || clip.getItemCount() == 0) {
                        return "";
                    }
                    ClipData.Item item = clip.getItemAt(0);
                    // Only the first item is read, coerced to text and trimmed.
                    CharSequence text = item.coerceToText(this);
                    return text == null ? "" : text.toString().trim();
                }
                return "";
            }
        } catch (Exception e) {
            // Ignore, return empty.
        }
        return "";
    }

    private void markClipboardSuppressed(String text) {
        // Stores the trimmed text so handleClipboardText can compare it with the text the copy
        // produces.
        clipboardSuppressed = true;
        clipboardSuppressedText = text == null ? "" : text.trim();
    }

    private boolean isEnglishLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        String tag = config.getSafeCurrentLayoutTag();
        return KeyboardTagCategory.isEnglishStandard(tag) || KeyboardTagCategory.isEnglishLatin(tag);
    }

    private boolean isChineseLayout() {
        // Returns false until the config's skin is initialised, so candidate handling at start-up
        // never treats the layout as Chinese.
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        String tag = config.getSafeCurrentLayoutTag();
        return KeyboardTagCategory.isChineseStandard(tag) || KeyboardTagCategory.isChineseNineGrid(tag);
    }

    private void refreshChineseWords() {
        // Toggle: an open words panel closes; otherwise it opens only on a Chinese layout, after a
        // Chinese-only candidate list, and when the manager has words to show.
        if (currentPanel instanceof ChineseWordsPanel) {
            closePanel();
            return;
        }
        if (!isChineseLayout()) {
            return;
        }
        if (!wordsRequested) {
            return;
        }
        List<String> words = getInputManager().getChineseWords();
        if (words == null || words.isEmpty()) {
            return;
        }
        openPanel("CHINESE_WORDS");
        // The panel is filled after openPanel has made it current; an empty list has already
        // returned earlier.
        if (currentPanel instanceof ChineseWordsPanel) {
            ((ChineseWordsPanel) currentPanel).setWords(words);
        }
    }

    private void checkAppUpdate() {
        // Runs at most once per service instance and once per calendar day; a version code of 0 or
        // below is sent as 1.
        if (appPreferences == null || updateCheckStarted || isUpdateCheckedToday()) {
            return;
        }
        updateCheckStarted = true;
        int versionCode = AppVersionUtils.getVersionCode(getContextOrSelf());
        if (versionCode <= 0) {
            versionCode = 1;
        }
        Api.create().getAppUpdateDataByKeyboard(versionCode).enqueue(new UpdateCheckCallback(this));
    }

    private boolean isUpdateCheckedToday() {
        if (appPreferences == null) {
            return false;
        }
        // Compares yyyy-MM-dd strings, so the check rolls over at local midnight.
        String saved = appPreferences.getString("keyboard_update_request_date", "");
        String today = todayDate();
        return TextUtils.equals(today, saved);
    }

    void saveUpdateCheckDate() {
        if (appPreferences == null) {
            return;
        }
        appPreferences.edit().putString("keyboard_update_request_date", todayDate()).apply();
    }

    private void updateLayoutDirection() {
        // Panels follow the saved locale's direction, while the floating candidate text always
        // stays left-to-right with start alignment.
        int direction = LocaleHelper.isSpecialLanguage(LocaleHelper.getSavedLocale(this).getLanguage())
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        try {
            if (panelContainer != null) {
                panelContainer.setLayoutDirection(direction);
            }
            if (layoutTypeContainer != null) {
                layoutTypeContainer.setLayoutDirection(direction);
            }
            if (candidatesView != null) {
                candidatesView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            if (candidateText != null) {
                candidateText.setTextDirection(View.TEXT_DIRECTION_LTR);
                candidateText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            }
        } catch (Exception ignored) {
        }
    }

    private void attachCandidatesView() {
        if (!(inputRoot instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) inputRoot;
        // Created once and reused; when the input view is rebuilt the existing view is detached
        // from its old root before being added to the new one.
        if (candidatesView == null) {
            candidatesView = LayoutInflater.from(createThemedContext()).inflate(R.layout.candidates_view, root, false);
            candidateText = candidatesView.findViewById(R.id.tv_candidate);
            if (candidateText != null) {
                candidateText.setText("");
                candidateText.setVisibility(View.INVISIBLE);
            }
            candidatesView.setVisibility(View.INVISIBLE);
            candidatesView.setClickable(false);
            candidatesView.setFocusable(false);
        } else if (candidatesView.getParent() instanceof ViewGroup) {
            ((ViewGroup) candidatesView.getParent()).removeView(candidatesView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // RelativeLayout rules refer to the keyboard layout by id, placing the candidate view
        // above it and aligned with its start edge.
        params.addRule(RelativeLayout.ABOVE, keyboardLayout.getId());
        params.addRule(RelativeLayout.ALIGN_START, keyboardLayout.getId());
        root.addView(candidatesView, params);
    }

    private void alignCandidatesView() {
        if (candidatesView == null || keyboardContainer == null || inputRoot == null) {
            return;
        }
        try {
            int[] rootLoc = new int[]{0, 0};
            int[] kbLoc = new int[]{0, 0};
            // Shifts the candidate view by the keyboard container's horizontal offset inside the
            // root. Example: root at x 0 and container at x 48 moves it 48 px, as with a one-hand
            // margin.
            inputRoot.getLocationInWindow(rootLoc);
            keyboardContainer.getLocationInWindow(kbLoc);
            float offsetX = kbLoc[0] - rootLoc[0];
            candidatesView.setTranslationX(offsetX);
        } catch (Exception ignored) {
        }
    }

    void setCandidateText(CharSequence text) {
        if (candidatesView == null || candidateText == null) {
            return;
        }
        // Null is treated as empty; empty text hides both the text and its container instead of
        // showing an empty box.
        CharSequence safe = text == null ? "" : text;
        candidateText.setText(safe);
        boolean show = safe.length() > 0;
        candidateText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        candidatesView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    void clearCandidateText() {
        if (candidatesView == null || candidateText == null) {
            return;
        }
        candidateText.setText("");
        candidateText.setVisibility(View.INVISIBLE);
        candidatesView.setVisibility(View.INVISIBLE);
    }

    private void handleClipboardText(String text) {
        // Without clipboard access the event is dropped and all clipboard fields except the saved
        // hash are cleared.
        if (!hasClipboardPermission()) {
            clipboardSuppressed = false;
            clipboardSuppressedText = "";
            clipboardText = "";
            clipboardQuickFlag = false;
            clipboardQuickText = "";
            clipboardSkipNext = false;
            if (clipboardQuickTranslateBar != null) {
                clipboardQuickTranslateBar.setSourceText("");
            }
            updateToolBar();
            return;
        }
        String trimmed = text == null ? "" : text.trim();
        // The suppression marker is used once: a matching text, or any text when the stored one is
        // empty, is recorded as already shown so a copy from the translate panel does not pop up
        // the bar.
        if (clipboardSuppressed) {
            boolean matched = TextUtils.isEmpty(clipboardSuppressedText)
                    || TextUtils.equals(clipboardSuppressedText, trimmed);
            clipboardSuppressed = false;
            clipboardSuppressedText = "";
            if (matched && !TextUtils.isEmpty(trimmed)) {
                clipboardText = trimmed;
                clipboardQuickFlag = false;
                clipboardQuickText = "";
                clipboardLastShown = trimmed;
                if (clipboardQuickTranslateBar != null) {
                    clipboardQuickTranslateBar.setSourceText(trimmed);
                }
                updateToolBar();
                return;
            }
        }
        // An empty clip clears the offer and the pending text.
        if (TextUtils.isEmpty(trimmed)) {
            clipboardText = "";
            pendingClipboardText = "";
            clipboardQuickFlag = false;
            clipboardQuickText = "";
            clipboardSkipNext = false;
            if (clipboardQuickTranslateBar != null) {
                clipboardQuickTranslateBar.setSourceText("");
            }
            updateToolBar();
            return;
        }
        // The skip flag is consumed here whatever happens next.
        boolean skipQuick = clipboardSkipNext;
        clipboardSkipNext = false;
        // With the quick bar disabled the text is still tracked, but recorded as shown and the bar
        // kept hidden.
        if (!isClipboardQuickBarEnabled()) {
            clipboardText = trimmed;
            clipboardQuickFlag = false;
            clipboardQuickText = "";
            clipboardLastShown = trimmed;
            if (clipboardQuickTranslateBar != null) {
                clipboardQuickTranslateBar.setSourceText(trimmed);
                clipboardQuickTranslateBar.setVisibility(View.GONE);
            }
            updateToolBar();
            return;
        }
        // A normal copy counts as fresh and is offered even if its hash matches; after a history
        // deletion it is not fresh, and a hash match then keeps it hidden.
        if (!skipQuick) {
            clipboardQuickFlag = true;
            clipboardQuickText = trimmed;
        } else {
            clipboardQuickFlag = false;
            clipboardQuickText = "";
        }
        clipboardLastShown = skipQuick && isClipboardHashMatch(trimmed) ? trimmed : "";
        // A new clip replaces visible candidates, and the Chinese words state is cleared with
        // them.
        if (recommendWordLayout != null && recommendWordLayout.getVisibility() == View.VISIBLE) {
            recommendWordLayout.setVisibility(View.GONE);
            wordsRequested = false;
            closeChineseWordsIfShown();
        }
        clipboardText = trimmed;
        if (clipboardQuickTranslateBar != null) {
            clipboardQuickTranslateBar.setSourceText(trimmed);
        }
        updateToolBar();
    }

    private void refreshKeyboardSettings() {
        loadPreferencesIntoConfig();
        try {
            if (keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
                KeyboardConfig config = KeyboardConfig.getInstance();
                short currentLang = config.getCurrentLanguage();
                short currentLayout = config.getSavedLanguageIndex(currentLang);
                // The saved layout is re-applied only if it exists in the current config, so a
                // synced index that no longer exists leaves the current layout in place.
                if (config.findLayoutIndex(currentLang, currentLayout, (short) 0) >= 0) {
                    keyboardContainer.getMyKeyboardView().switchLayout(currentLang, currentLayout, (short) 0);
                }
                keyboardContainer.getMyKeyboardView().refreshLayout();
                keyboardContainer.requestLayout();
                keyboardContainer.invalidate();
                keyboardContainer.refreshToolbar();
            }
            if (recommendWordLayout != null) {
                recommendWordLayout.refreshStyle();
            }
            updateCloudRecommend();
            if (translatorLayout != null) {
                translatorLayout.refreshStyle();
            }
            updateQuickInputContext();
            if (keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
                keyboardContainer.getMyKeyboardView().updateShiftState();
            }
            if (panelCache != null) {
                // Panels are evicted last so the next open uses the refreshed settings; any
                // failure is logged rather than thrown.
                panelCache.evictAll();
            }
        } catch (Exception e) {
            Logger.tag("KeyboardSettingSync").warn("refresh keyboard settings failed: " + e.getMessage());
        }
    }

    private void refreshKeyboardColors() {
        // Only the inflated views are recoloured; before onCreateInputView this does nothing.
        if (keyboardLayout != null) {
            keyboardLayout.setBackgroundColor(createThemedContext().getResources().getColor(R.color.k_keyboard_bg_color));
            keyboardContainer.setBackgroundColor(createThemedContext().getResources().getColor(R.color.k_keyboard_bg_color));
            layoutTypeContainer.setBackgroundColor(createThemedContext().getResources().getColor(R.color.k_keyboard_bg_color));
            ((ImageView) keyboardLayout.findViewById(R.id.oneHandLeft)).setImageDrawable(ContextCompat.getDrawable(createThemedContext(), R.mipmap.k_one_hand_left));
            ((ImageView) keyboardLayout.findViewById(R.id.oneHandRight)).setImageDrawable(ContextCompat.getDrawable(createThemedContext(), R.mipmap.k_one_hand_right));
            ((ImageView) keyboardLayout.findViewById(R.id.oneHandRightClose)).setImageDrawable(ContextCompat.getDrawable(createThemedContext(), R.mipmap.k_one_hand_close));
            ((ImageView) keyboardLayout.findViewById(R.id.oneHandLeftClose)).setImageDrawable(ContextCompat.getDrawable(createThemedContext(), R.mipmap.k_one_hand_close));
            if (clipboardQuickTranslateBar != null) {
                clipboardQuickTranslateBar.refreshColors();
            }
        }
    }

    private void translateShareText(String source) {
        // Without access or text there is nothing to translate; the row mark is cleared so the
        // panel does not keep showing progress.
        if (!hasClipboardPermission()) {
            resetTranslatingPosition();
            return;
        }
        if (TextUtils.isEmpty(source)) {
            resetTranslatingPosition();
            return;
        }
        setTranslateLoading(true);
        // Type "3" is sent as it stands; an empty encryption result fails at once with a toast
        // instead of sending an empty request.
        String encrypted = AesCipherUtils.encrypt(source);
        if (TextUtils.isEmpty(encrypted)) {
            setTranslateLoading(false);
            resetTranslatingPosition();
            showToast(getString(R.string.share_ex_trans_fail));
            return;
        }
        Api.create().getTranslateData(encrypted, "3").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                // Every outcome first stops the spinner and clears the row mark, then reports the
                // result.
                setTranslateLoading(false);
                resetTranslatingPosition();
                TranslateData data = (TranslateData) response.body();
                if (data == null || data.getResult() == null) {
                    showToast(getString(R.string.share_ex_trans_fail));
                    return;
                }
                // A non-normal state shows the server title, or the generic failure string if the
                // title is empty.
                if (!"normal".equals(data.getState())) {
                    showToast(TextUtils.isEmpty(data.getTitle()) ? getString(R.string.share_ex_trans_fail) : data.getTitle());
                    return;
                }
                String decrypted = AesCipherUtils.decrypt(data.getResult().getWords_text());
                if (TextUtils.isEmpty(decrypted)) {
                    showToast(getString(R.string.share_ex_trans_fail));
                    return;
                }
                // The source text, translation and both language codes go to the translate panel.
                showClipboardTranslate(source, decrypted, data.getResult().getFrom(),
                        data.getResult().getTo());
            }

            @Override
            public void onError(int code, String message) {
                setTranslateLoading(false);
                resetTranslatingPosition();
                showToast(getString(R.string.share_ex_trans_fail));
            }

            @Override
            public void onFail(String fail) {
                setTranslateLoading(false);
                resetTranslatingPosition();
                showToast(getString(R.string.share_ex_trans_fail));
            }
        });
    }

    private void showClipboardTranslate(String source, String translated, String from, String to) {
        if (!hasClipboardPermission()) {
            return;
        }
        // The current clip is marked as seen before the result panel covers it.
        resetClipboardPending();
        openPanel("CLIPBOARD_TRANSLATE");
        // openPanel has just put the panel into the cache, so it can be fetched and filled here
        // even though attaching it to the container happens later in a posted task.
        Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("CLIPBOARD_TRANSLATE") : null;
        if (panel instanceof KeyboardClipboardTranslatePanel) {
            KeyboardClipboardTranslatePanel translatePanel = (KeyboardClipboardTranslatePanel) panel;
            translatePanel.setTexts(translated, source, to, from);
            translatePanel.refresh();
        }
    }

    private void showKeyboardAd(AdsInfo info) {
        if (info == null) {
            return;
        }
        // Panels must be opened on the main thread, and this may be reached from a network
        // callback.
        runOnMainThread(() -> {
            openPanel("KEYBOARD_AD");
            Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("KEYBOARD_AD") : null;
            if (panel instanceof KeyboardAdPanel) {
                ((KeyboardAdPanel) panel).setAdsInfo(info);
            }
        });
    }

    void runOnMainThread(Runnable action) {
        if (action == null) {
            return;
        }
        // Runs inline on the main thread and is posted otherwise, so callers on the main thread
        // see the effect immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMainThread(() -> {
            if (toastView == null) {
                return;
            }
            // Raised in z-order and elevation so the message stays above any open panel.
            toastView.bringToFront();
            toastView.setTranslationZ(999f);
            toastView.setElevation(999f);
            toastView.setText(message);
            toastView.setVisibility(View.VISIBLE);
            mainHandler.removeCallbacks(hideToastRunnable);
            mainHandler.postDelayed(hideToastRunnable, 2000L);
        });
    }

    private void onLayoutSelected(short language, short layout, short keyboardType) {
        if (keyboardContainer == null) {
            closeSpecialSymbolsPanel();
            return;
        }
        try {
            if (keyboardContainer.getMyKeyboardView() != null) {
                keyboardContainer.getMyKeyboardView().switchLayout(language, layout, keyboardType);
            }
        } catch (Exception ignored) {
        }
        // Only keyboard type 0 saves the chosen layout as the language's default.
        if (keyboardType == 0) {
            KeyboardPreferences.getInstance(appContext).setLanguageLayoutIndex(language, layout);
        }
        closeSpecialSymbolsPanel();
        updateHandwritingVisibility();
        keyboardContainer.refreshToolbar();
    }

    private void onRtlLanguageSelected(short language, short layout, short keyboardType) {
        if (keyboardContainer == null) {
            closeSpecialSymbolsPanel();
            return;
        }
        try {
            if (keyboardContainer.getMyKeyboardView() != null) {
                keyboardContainer.getMyKeyboardView().switchLayout(language, layout, keyboardType);
            }
        } catch (Exception ignored) {
        }
        // An RTL pick also becomes the saved RTL language and its layout index, which key 103
        // switches back to.
        KeyboardConfig.getInstance().setRtlLanguage(appContext, language);
        KeyboardConfig.getInstance().setSavedLanguageIndex(language, layout);
        if (keyboardType == 0) {
            KeyboardPreferences.getInstance(appContext).setLanguageLayoutIndex(language, layout);
        }
        closeSpecialSymbolsPanel();
        keyboardContainer.refreshToolbar();
    }

    private void switchLanguage(short language) {
        if (keyboardContainer == null || keyboardContainer.getMyKeyboardView() == null) {
            return;
        }
        // Tries the layout saved for that language and falls back to layout 0 if switching fails.
        short layout = KeyboardConfig.getInstance().getSavedLanguageIndex(language);
        if (!keyboardContainer.getMyKeyboardView().switchLayout(language, layout, (short) 0)) {
            keyboardContainer.getMyKeyboardView().switchLayout(language, (short) 0, (short) 0);
        }
        // Switching to an RTL language also remembers it as the RTL language for key 103.
        if (KeyboardConfig.getInstance().isRtlLanguage(language)) {
            KeyboardConfig.getInstance().setRtlLanguage(appContext, language);
        }
        updateHandwritingVisibility();
        keyboardContainer.refreshToolbar();
    }

    private void updateHandwritingLayout() {
        if (handwritingPad == null || keyboardContainer == null) {
            return;
        }

        // Posted so key geometry and view sizes are known; availability is checked again because
        // the layout may have changed by then.
        keyboardContainer.post(() -> {
            if (!isHandwritingAvailable() || handwritingPad == null || handwritingOverlay == null) {
                return;
            }

            KeyboardSettings specialKey = findSpecialKey();
            if (specialKey == null) {
                handwritingOverlay.setVisibility(View.GONE);
                return;
            }

            // Sizes come from the key with code 4, read through the methods named here; zero or
            // negative values leave the overlay as it is.
            int keyboardWidth = specialKey.getScaledHeightUnitAlt();
            int keyboardHeight = specialKey.getScaledPadding();

            if (keyboardWidth <= 0 || keyboardHeight <= 0) {
                return;
            }

            // Если есть реальные размеры клавиатуры - используем их для ширины
            int keyboardViewWidth = (keyboardContainer.getMyKeyboardView() != null)
                    ? keyboardContainer.getMyKeyboardView().getWidth() : 0;
            // A measured keyboard view width replaces the key-derived width; it only feeds the
            // change check below, since the overlay itself always matches its parent's width.
            if (keyboardViewWidth > 0) {
                keyboardWidth = keyboardViewWidth;
            }

            ViewGroup.LayoutParams lp = handwritingOverlay.getLayoutParams();

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lp;
                marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                marginParams.height = keyboardHeight;
                marginParams.leftMargin = 0;
                marginParams.topMargin = specialKey.getScaledHeightUnit();
                handwritingOverlay.setLayoutParams(marginParams);
            } else if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = keyboardHeight;
                handwritingOverlay.setLayoutParams(lp);
            }

            // Также обновляем параметры для HandwritingPadView чтобы он заполнял весь контейнер
            ViewGroup.LayoutParams padLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            handwritingPad.setLayoutParams(padLp);

            // Same size as last time: the pad is re-enabled without reinitialising the engine.
            // Example: after switching away and back at the same size, initHandwriting is not
            // called again.
            if (keyboardWidth == lastKeyboardWidth && keyboardHeight == lastKeyboardHeight) {
                handwritingPad.setEnabled(true);
                handwritingOverlay.setVisibility(View.VISIBLE);
                return;
            }

            // Размеры изменились - переинициализируем handwriting
            lastKeyboardWidth = keyboardWidth;
            lastKeyboardHeight = keyboardHeight;
            // A new size reinitialises handwriting; if that fails the pad is disabled and the
            // overlay hidden.
            boolean ok = InputEngineLoader.initHandwriting(this);
            handwritingPad.setEnabled(ok);
            handwritingOverlay.setVisibility(ok ? View.VISIBLE : View.GONE);
        });
    }

    private KeyboardSettings findSpecialKey() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return null;
        }

        List<KeyboardSettings> keys = config.getCurrentKeys();
        if (keys == null) {
            return null;
        }

        // Returns the first key with code 4, or null when the skin is not ready or no such key
        // exists.
        for (KeyboardSettings key : keys) {
            if (key != null && key.getKeyCode() == 4) {
                return key;
            }
        }
        return null;
    }

    private SpeechRecognizer getSpeechRecognizer() {
        if (speechRecognizer == null) {
            synchronized (this) {
                if (speechRecognizer == null) {
                    // The first session's language is taken from the layout current at creation.
                    String speechLanguage = LayoutLanguageMapper.fromLayoutTag(KeyboardConfig.getInstance().getSafeCurrentLayoutTag());
                    speechRecognizer = new SpeechRecognizer(this, speechLanguage, createSpeechCallback());
                }
            }
        }
        return speechRecognizer;
    }

    private boolean isHandwritingAvailable() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }

        // Chinese handwriting layouts always count; other layouts count only if they have the code
        // 4 key.
        if (KeyboardTagCategory.isChineseHandWriting(config.getSafeCurrentLayoutTag())) {
            return true;
        }

        // Проверяем есть ли спецклавиша для handwriting
        KeyboardSettings specialKey = findSpecialKey();
        return specialKey != null;
    }

    private boolean isDarkTheme() {
        // Skin preview mode overrides the saved theme so previews show the requested night
        // setting.
        if (KeyboardGlobalConfig.isInSkinPreviewMode) {
            return KeyboardGlobalConfig.skinPreviewNightMode;
        }

        // With no saved value the theme follows the system; any value other than the system or
        // DARK names means light.
        String mode = themePreferences.getString("theme_mode", ThemeMode.FOLLOW_SYSTEM.name());
        if (mode.equals(ThemeMode.FOLLOW_SYSTEM.name())) {
            return ThemeManager.isSystemDarkMode(appContext);
        }
        return mode.equals(ThemeMode.DARK.name());
    }

    private Context createThemedContext() {
        // Copies the configuration so the service's own resources are not changed.
        Configuration config = new Configuration(getResources().getConfiguration());
        Locale locale = LocaleHelper.getSavedLocale(appContext);
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        if (isDarkTheme()) {
            // Only the night bits of uiMode are replaced; other mode bits keep their values.
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        } else {
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
        }
        Context localized = createConfigurationContext(config);
        // Built anew on each call, so it always reflects the latest locale and theme settings.
        return new ContextThemeWrapper(localized, R.style.Theme_NurKeyboard);
    }

    private boolean isLoginLink(String link) {
        try {
            // Any login query parameter marks a login link; parse or query failures count as not a
            // login link.
            Uri uri = Uri.parse(link);
            if (uri.getQueryParameter("login") != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void handleOpenLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Login links open the user tab; others go through pendingLink to MainTabActivity.
        if (isLoginLink(link)) {
            openMainTab(2, "open_user");
            return;
        }
        pendingLink = link;
        openMainTab(-1, "open_link");
    }

    private void openMainTab(int targetTab, String action) {
        try {
            // The keyboard is asked to hide before the activity starts, so it is not left over the
            // app being opened.
            requestHideSelf(0);
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(getContextOrSelf(), MainTabActivity.class);
        intent.putExtra("com.ralvera.ime.extra.TARGET_TAB", targetTab);
        if (action != null && !action.isEmpty()) {
            intent.putExtra("com.ralvera.ime.extra.IME_ACTION", action);
            // The pending link is attached only for open_link and cleared once used, so it cannot
            // leak into a later intent.
            if ("open_link".equals(action) && !TextUtils.isEmpty(pendingLink)) {
                intent.putExtra("com.ralvera.ime.extra.IME_ACTION_VALUE", pendingLink);
                pendingLink = null;
            }
        }
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP reuses a running MainTabActivity rather than stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            getContextOrSelf().startActivity(intent);
        } catch (Exception e) {
            Logger.exception("Failed to open MainTabActivity", e);
            showToast("Open failed");
        }
    }

    private void addSentence(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (sentenceAdding) {
            return;
        }
        // Requires login; a logged-out user sees the login panel and nothing is sent.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            openPanel("LOGIN");
            return;
        }
        sentenceAdding = true;
        Api.create().addSentence(content, "").enqueue(new NetCallBack() {
            @Override
            public void onSuccess(Response response) {
                sentenceAdding = false;
                HttpData data = (HttpData) response.body();
                if (data == null || !"normal".equals(data.getState())) {
                    // Error text falls back from title to mgs to the localised network error
                    // string.
                    String message = data != null
                            ? (TextUtils.isEmpty(data.getTitle()) ? data.getMgs() : data.getTitle())
                            : "";
                    showToast(TextUtils.isEmpty(message) ? getStringRes(R.string.global_network_error) : message);
                    return;
                }
                // A successful add refreshes the sentence recommendations so the new sentence
                // appears.
                SentenceRecommendManager.getInstance().refresh();
                showToast(getStringRes(R.string.keyboard_pasteboard_add_sentences_success));
            }

            @Override
            public void onError(int code, String message) {
                sentenceAdding = false;
                showToast(TextUtils.isEmpty(message) ? getStringRes(R.string.global_network_error) : message);
            }

            @Override
            public void onFail(String fail) {
                sentenceAdding = false;
                showToast(TextUtils.isEmpty(fail) ? getStringRes(R.string.global_network_error) : fail);
            }
        });
    }

    private void performKeyFeedback() {
        // Created on first tap and released in onDestroy.
        if (keyFeedbackManager == null) {
            keyFeedbackManager = new KeyFeedbackManager(this);
        }
        keyFeedbackManager.playTypingFeedback();
    }

    private Context getContextOrSelf() {
        return appContext != null ? appContext : this;
    }

    private String getStringRes(int resId) {
        // Resolves through the themed context so the string follows the saved app language.
        return createThemedContext().getString(resId);
    }

    private String todayDate() {
        // Locale.CHINA fixes the digits and format; the date uses the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date());
    }

    private int getKeyboardTotalHeight() {
        // Adds the heights of whichever of translator and cloud bar are visible to the key area.
        // Example: translator 120, cloud hidden, keys 600 gives 720.
        int height = 0;
        if (translatorLayout != null && translatorLayout.getVisibility() == View.VISIBLE) {
            height += translatorLayout.getHeight();
        }
        if (cloudWordLayout != null && cloudWordLayout.getVisibility() == View.VISIBLE) {
            height += cloudWordLayout.getHeight();
        }
        if (keyboardContainer != null) {
            height += keyboardContainer.getHeight();
        }
        return height;
    }

    public void loadPreferencesIntoConfig() {
        // Resets the height preview level to -1, so a preview left by the height panel is dropped
        // when settings reload.
        KeyboardPreferences.getInstance(appContext).setPreviewKeyboardHeightLevel(-1);
        KeyboardConfig.getInstance().isShowCandidates = KeyboardPreferences.getInstance(appContext).isShowCandidates();
        KeyboardConfig.getInstance().isShowCloudRecommend = KeyboardPreferences.getInstance(appContext).isShowCloudRecommend();
        KeyboardConfig.getInstance().isChineseRecommendUsePinyinFont = KeyboardPreferences.getInstance(appContext).isChineseRecommendUsePinyinFont();
        KeyboardConfig.getInstance().isQuickInputEnabled = KeyboardPreferences.getInstance(appContext).isQuickInputEnabled();
        KeyboardConfig.getInstance().isAutoCapitalizeEnabled = KeyboardPreferences.getInstance(appContext).isAutoCapitalizeEnabled();
        KeyboardConfig.getInstance().isSoundEnabled = KeyboardPreferences.getInstance(appContext).isKeySoundEnabled();
        KeyboardConfig.getInstance().isVibrationEnabled = KeyboardPreferences.getInstance(appContext).isKeyVibrationEnabled();
        KeyboardConfig.getInstance().isKeyPopupEnabled = KeyboardPreferences.getInstance(appContext).isKeyPopupEnabled();
        KeyboardConfig.getInstance().keyMinimalMode = KeyboardPreferences.getInstance(appContext).getKeyMinimalMode();
        KeyboardConfig.getInstance().soundVolume = KeyboardPreferences.getInstance(appContext).getSoundVolume();
        KeyboardConfig.getInstance().vibrateDuration = KeyboardPreferences.getInstance(appContext).getVibrateDuration();
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (outInsets != null && keyboardLayout != null) {
            // The content top is the keyboard layout's y position in the window, so the
            // transparent area above it in inputRoot does not push the app's content up.
            int[] location = new int[]{0, 0};
            keyboardLayout.getLocationInWindow(location);
            outInsets.contentTopInsets = location[1];
            outInsets.visibleTopInsets = location[1];
            // Touch is limited to the content area by TOUCHABLE_INSETS_CONTENT, and the custom
            // touchable region is cleared because it is not used.
            outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_CONTENT;
            outInsets.touchableRegion.setEmpty();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Panels are evicted so they are rebuilt for the new orientation.
        panelCache.evictAll();
        // Landscape shows both margins and hides all one-hand controls, returning before
        // updateOneHandMode so one-hand mode is not applied in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                keyboardLayout.findViewById(R.id.endMarginView).setVisibility(View.VISIBLE);
                keyboardLayout.findViewById(R.id.startMarginView).setVisibility(View.VISIBLE);

                keyboardLayout.findViewById(R.id.oneHandRight).setVisibility(View.GONE);
                keyboardLayout.findViewById(R.id.oneHandLeft).setVisibility(View.GONE);

                keyboardLayout.findViewById(R.id.oneHandRightClose).setVisibility(View.GONE);
                keyboardLayout.findViewById(R.id.oneHandLeftClose).setVisibility(View.GONE);
            } catch (Exception ex) {
            }
            return;
        }
        // Portrait hides the margins and restores the one-hand controls, then re-applies the
        // one-hand mode stored in the config.
        try {
            keyboardLayout.findViewById(R.id.endMarginView).setVisibility(View.GONE);
            keyboardLayout.findViewById(R.id.startMarginView).setVisibility(View.GONE);
            keyboardLayout.findViewById(R.id.oneHandRight).setVisibility(View.VISIBLE);
            keyboardLayout.findViewById(R.id.oneHandLeft).setVisibility(View.VISIBLE);
            keyboardLayout.findViewById(R.id.oneHandRightClose).setVisibility(View.VISIBLE);
            keyboardLayout.findViewById(R.id.oneHandLeftClose).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
        updateOneHandMode();

    }

    @Override
    public void setInputView(View view) {
        super.setInputView(view);
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // The input view is forced to fill the window height; the keyboard itself is aligned to
        // the bottom inside it.
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        // Fullscreen extract mode is turned off, including in landscape.
        return false;
    }

    private void startSpeechInput(float x, float y) {
        // A second start while a session is active is ignored.
        if (speechActive) {
            return;
        }
        // Without the microphone permission a delegate activity is launched to ask for it, and no
        // session starts.
        if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestMicPermission();
            return;
        }
        speechActive = true;
        speechTouched = false;
        speechReleased = false;
        speechAction = SpeechInputPanel.SpeechAction.NONE;
        lastSpeechAction = SpeechInputPanel.SpeechAction.NONE;
        pendingDeleteCount = 0;
        speechTextBuffer.setLength(0);
        // The target editor is fixed before the panel opens, so spoken text goes where the cursor
        // was when the gesture began.
        cachedInputConnection = resolveInputConnection();
        openPanel("SPEECH_INPUT");
        SpeechInputPanel panel = getSpeechPanel();
        if (panel != null) {
            VoiceInputView input = panel.getVoiceInputView();
            if (input != null) {
                // The recognizer is attached to the panel's voice view and given the current
                // layout's language before recording starts.
                getSpeechRecognizer().attachView(input);
            }
            String tag = KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
            getSpeechRecognizer().setLanguage(LayoutLanguageMapper.fromLayoutTag(tag));
            panel.prepare();
            panel.start();
            // The first hover update highlights the action under the finger at the starting point.
            updateSpeechHover(x, y);
        }
    }

    private void updateSpeechHover(float x, float y) {
        if (!speechActive) {
            return;
        }
        SpeechInputPanel panel = getSpeechPanel();
        if (panel == null) {
            return;
        }
        // Highlighting happens only when the resolved action changes.
        SpeechInputPanel.SpeechAction action = panel.resolveAction(x, y);
        if (lastSpeechAction != action) {
            lastSpeechAction = action;
            panel.highlightAction(action);
        }
    }

    private void releaseSpeech(float x, float y) {
        if (!speechActive) {
            return;
        }
        SpeechInputPanel panel = getSpeechPanel();
        if (panel != null) {
            // The action is taken from where the finger was lifted; without a panel nothing is
            // kept and the recognizer just stops.
            speechAction = panel.resolveAction(x, y);
            panel.highlightAction(speechAction);
            panel.finish();
            panel.stop();
        } else {
            speechAction = SpeechInputPanel.SpeechAction.NONE;
            getSpeechRecognizer().stopListening();
        }
        speechTouched = true;
        // If the recognizer has already finished, the session ends now; otherwise it ends when
        // onFinish, onError or the final result arrives.
        if (speechReleased) {
            finishSpeechInput();
        }
    }

    private void cancelSpeech() {
        if (!speechActive) {
            return;
        }
        // A cancelled gesture always deletes the spoken text when the session finishes.
        speechAction = SpeechInputPanel.SpeechAction.CANCEL;
        SpeechInputPanel panel = getSpeechPanel();
        if (panel != null) {
            panel.finish();
            panel.stop();
        } else {
            getSpeechRecognizer().stopListening();
        }
        speechTouched = true;
        if (speechReleased) {
            finishSpeechInput();
        }
    }

    private void finishSpeechInput() {
        if (!speechActive) {
            return;
        }
        // CANCEL and TRANSLATE remove what speech committed. Example: after "hello " (six
        // characters) was committed, six characters before the cursor are deleted; TRANSLATE then
        // sends "hello " for translation.
        if (speechAction == SpeechInputPanel.SpeechAction.CANCEL
                || speechAction == SpeechInputPanel.SpeechAction.TRANSLATE) {
            deletePendingText();
        }
        if (speechAction == SpeechInputPanel.SpeechAction.TRANSLATE) {
            String text = speechTextBuffer.toString();
            if (!TextUtils.isEmpty(text)) {
                translateAndCommit(text);
            }
        }
        // State is cleared before closePanel, so closing does not act on a half-finished session.
        resetSpeechState();
        closePanel();
    }

    private void resetSpeechState() {
        speechActive = false;
        speechTouched = false;
        speechReleased = false;
        speechAction = SpeechInputPanel.SpeechAction.NONE;
        lastSpeechAction = SpeechInputPanel.SpeechAction.NONE;
        pendingDeleteCount = 0;
        speechTextBuffer.setLength(0);
        cachedInputConnection = null;
    }

    private void deletePendingText() {
        // Deletes the counted number of characters before the cursor in the cached editor, so it
        // assumes the cursor still sits right after the spoken text.
        if (pendingDeleteCount <= 0) {
            return;
        }
        InputConnection ic = getCachedInputConnection();
        if (ic != null) {
            ic.deleteSurroundingText(pendingDeleteCount, 0);
        }
    }

    private SpeechInputPanel getSpeechPanel() {
        if (panelCache == null) {
            return null;
        }
        // The speech panel lives in the panel cache; if it was evicted there is no panel, and
        // callers take their no-panel branches.
        Refreshable panel = (Refreshable) panelCache.get("SPEECH_INPUT");
        return panel instanceof SpeechInputPanel ? (SpeechInputPanel) panel : null;
    }

    private void requestMicPermission() {
        Intent intent = new Intent(appContext, PermissionDelegateActivity.class);
        // Launched as a separate task without animation or a recents entry, because the permission
        // dialog needs an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        appContext.startActivity(intent);
    }

    private SpeechEventListener createSpeechCallback() {
        return new SpeechEventListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onFinish() {
                // If the finger is still down when the recognizer finishes, the session counts as
                // cancelled and its text is deleted.
                if (!speechActive) {
                    return;
                }
                if (!speechTouched) {
                    speechAction = SpeechInputPanel.SpeechAction.CANCEL;
                }
                speechReleased = true;
                finishSpeechInput();
            }

            @Override
            public void onError(String error) {
                // An error during a session ends it the same way as finish; errors outside a
                // session are only logged.
                if (speechActive) {
                    if (!speechTouched) {
                        speechAction = SpeechInputPanel.SpeechAction.CANCEL;
                    }
                    speechReleased = true;
                    finishSpeechInput();
                    return;
                }
                Logger.error("VoiceInputCallback Error: " + error);
            }

            @Override
            public void onSpeechEnd() {
            }

            @Override
            public void onSpeechBegin() {
            }

            @Override
            public void onResult(String message) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                try {
                    // Each message is JSON with errCode, type, endFlag and content; malformed
                    // messages are ignored.
                    JSONObject json = new JSONObject(message);
                    int errCode = json.optInt("errCode", 0);
                    String type = json.optString("type", "");
                    boolean endFlag = json.optBoolean("endFlag", false);
                    String content = json.optString("content", "");
                    if (speechActive) {
                        SpeechInputPanel panel = getSpeechPanel();
                        // An init message that is not final tells the panel the recognizer is
                        // ready.
                        if (panel != null && "init".equals(type) && !endFlag) {
                            panel.showReady();
                        }
                        if (errCode == 0 && !TextUtils.isEmpty(content)) {
                            // Content from process, end or untyped messages is decrypted and
                            // committed as it arrives.
                            if ("process".equals(type) || "end".equals(type) || TextUtils.isEmpty(type)) {
                                String decoded = AesCipherUtils.decrypt(content);
                                commitSpeechText(decoded);
                            }
                        }
                        // A final end message closes the session even if the finger is still down.
                        if ("end".equals(type) && endFlag) {
                            speechReleased = true;
                            finishSpeechInput();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    private void commitSpeechText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        InputConnection ic = getCachedInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
        // Characters are counted even when no connection exists, so the deletion count follows
        // what speech produced.
        pendingDeleteCount += text.length();
        speechTextBuffer.append(text);
    }

    private Refreshable createPanel(String panelName) {
        // Builds a panel and its callbacks for a known name and returns null for any other name,
        // which leaves openPanel with nothing to show.
        switch (panelName) {
            case "KEYBOARD_HEIGHT_ADJUST":
                Logger.debug("创建键盘高度调整面板");
                KeyboardHeightAdjustPanel adjustPanel = new KeyboardHeightAdjustPanel(createThemedContext());
                adjustPanel.setKeyboardHeightAdjustPanelCallback(new KeyboardHeightAdjustPanel.HeightChangeListener() {
                    @Override
                    public void onHeightChanged(int level, boolean close) {
                        // Every change previews the height live; only close saves the level,
                        // closes the panel and evicts the cache so other panels are rebuilt at the
                        // new height.
                        KeyboardPreferences.getInstance(ImeService.this)
                                .setPreviewKeyboardHeightLevel(level);
                        keyboardContainer.getMyKeyboardView().refreshLayout();
                        keyboardContainer.requestLayout();
                        keyboardContainer.invalidate();

                        if (close) {
                            KeyboardPreferences.getInstance(ImeService.this)
                                    .setKeyboardHeightLevel(level);
                            closePanel();
                            panelCache.evictAll();
                        } else {
                            // Without close, the open panel is resized to match the new keyboard
                            // height.
                            updatePanelLayout();
                        }
                    }
                });
                return adjustPanel;
            case "SPEECH_INPUT":
                SpeechInputPanel speechPanel = new SpeechInputPanel(createThemedContext());
                VoiceInputView voiceInputView = speechPanel.getVoiceInputView();
                // The voice view stops the recognizer on reset and starts it on release.
                getSpeechRecognizer().attachView(voiceInputView);
                voiceInputView.setListener(new VoiceInputView.VoiceInputListener() {
                    @Override
                    public void onReset() {
                        getSpeechRecognizer().stopListening();
                    }

                    @Override
                    public void onRelease() {
                        getSpeechRecognizer().startListening();
                    }
                });
                return speechPanel;
            case "EMOJI":
                KeyboardEmojiPanel emojiPanel = new KeyboardEmojiPanel(createThemedContext());
                emojiPanel.setEmojiPanelCallback(new EmojiPanelCallback() {
                    @Override
                    public void onEmojiImageSelected(EmojiImageData imageData) {
                        commitImageEmoji(imageData);
                    }

                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onTextEmojiSelected(TextEmoji textEmoji) {
                        // Text and system emoji go straight to the host editor, bypassing the
                        // input manager.
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.commitText(textEmoji.getText(), 1);
                        }
                    }

                    @Override
                    public void onSysEmojiSelected(EmojiItem emojiItem) {
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.commitText(emojiItem.getUnicode(), 1);
                        }
                    }

                    @Override
                    public void onSend() {
                        // Send and delete use the input manager, so they behave like the
                        // keyboard's own Enter and delete keys.
                        zenriRix.onEnterPressed();
                    }

                    @Override
                    public void onDelete() {
                        zenriRix.deleteBackward();
                    }

                    @Override
                    public void onMoreClick() {
                        // The full emoji list opens as a separate activity, which needs NEW_TASK
                        // from a service.
                        Intent intent = new Intent(appContext, EmojiListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                });
                return emojiPanel;
            case "CALCULATOR":
                CalculatorPanel calculatorPanel = new CalculatorPanel(createThemedContext());
                calculatorPanel.setCallback(new CalculatorListener() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onSend(String text) {
                        // Calculator results are committed through the input manager like typed
                        // text.
                        getInputManager().commitText(text);
                    }

                    @Override
                    public void onDelete() {
                        getInputManager().deleteBackward();
                    }
                });
                return calculatorPanel;
            case "SENTENCE":
                KeyboardSentencePanel sentencePanel = new KeyboardSentencePanel(createThemedContext());
                sentencePanel.setKeyboardSentencePanelCallback(new SentencePanelCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onEdit(SentenceItemData item) {
                        // Editing opens SentenceEditActivity with the item's id, text and short
                        // title; a null item is ignored.
                        if (item == null) {
                            return;
                        }
                        Intent intent = new Intent(getContextOrSelf(), SentenceEditActivity.class);
                        intent.putExtra("sentenceId", item.getId());
                        intent.putExtra("sentenceContent", item.getText());
                        intent.putExtra("sentenceKeyword", item.getShort_title());
                        startActivityFromIme(intent);
                    }

                    @Override
                    public void onAdd() {
                        // Adding a sentence requires login; otherwise the login panel replaces
                        // this one.
                        if (!UserSessionManager.getInstance().isLoggedIn()) {
                            openPanel("LOGIN");
                            return;
                        }
                        startActivityFromIme(new Intent(getContextOrSelf(), SentenceAddActivity.class));
                    }

                    @Override
                    public void onSelect(String sentence) {
                        if (getInputManager() != null && !TextUtils.isEmpty(sentence)) {
                            getInputManager().commitText(sentence);
                        }
                    }
                });
                return sentencePanel;
            case "NOTE":
                KeyboardNotePanel notePanel = new KeyboardNotePanel(createThemedContext());
                notePanel.setKeyboardNotePanelCallback(new NotePanelCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onEditCategory(NotesCategoryData category) {
                        // Every note action except inserting a note requires login first.
                        if (!UserSessionManager.getInstance().isLoggedIn()) {
                            openPanel("LOGIN");
                            return;
                        }
                        Intent intent = new Intent(getContextOrSelf(), NotesActivity.class);
                        if (category != null) {
                            intent.putExtra("auto_edit_category_id", category.getId());
                            intent.putExtra("auto_edit_category_title", category.getTitle());
                        }
                        startActivityFromIme(intent);
                    }

                    @Override
                    public void onEditNote(NotesInfoData note, String categoryId, String categoryTitle) {
                        if (!UserSessionManager.getInstance().isLoggedIn()) {
                            openPanel("LOGIN");
                            return;
                        }
                        // Editing needs a note with an id; adding needs a category id.
                        if (note == null || TextUtils.isEmpty(note.getId())) {
                            return;
                        }
                        Intent intent = new Intent(getContextOrSelf(), NotesEditActivity.class);
                        intent.putExtra("notesId", note.getId());
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("categoryTitle", categoryTitle);
                        intent.putExtra("notesTitle", note.getTitle());
                        intent.putExtra("notesContent", note.getContent());
                        startActivityFromIme(intent);
                    }

                    @Override
                    public void onAddNote(String categoryId, String categoryTitle) {
                        if (!UserSessionManager.getInstance().isLoggedIn()) {
                            openPanel("LOGIN");
                            return;
                        }
                        if (TextUtils.isEmpty(categoryId)) {
                            return;
                        }
                        Intent intent = new Intent(getContextOrSelf(), NotesAddActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("categoryTitle", categoryTitle);
                        startActivityFromIme(intent);
                    }

                    @Override
                    public void onAddCategory() {
                        if (!UserSessionManager.getInstance().isLoggedIn()) {
                            openPanel("LOGIN");
                            return;
                        }
                        startActivityFromIme(new Intent(getContextOrSelf(), NotesActivity.class));
                    }

                    @Override
                    public void onNoteClick(String noteText) {
                        if (getInputManager() != null && !TextUtils.isEmpty(noteText)) {
                            getInputManager().commitText(noteText);
                        }
                    }
                });
                return notePanel;
            case "CLIPBOARD":
                KeyboardClipboardPanel clipboardPanel = new KeyboardClipboardPanel(createThemedContext());
                // The panel starts with the current history and any row already being translated.
                clipboardPanel.setItems(clipboardManager.getHistory());
                clipboardPanel.setTranslatingPosition(translatingPosition);
                clipboardPanel.setClipboardPanelCallback(new ClipboardPanelCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onItemClick(String text) {
                        zenriRix.commitText(text);
                    }

                    @Override
                    public void onQuickTranslateBarChanged(boolean enabled) {
                        refreshClipboardState();
                    }

                    @Override
                    public void onItemDeleted(int index) {
                        // The skip flag is raised before removal so the history change it causes
                        // is not offered as a fresh copy.
                        clipboardSkipNext = true;
                        clipboardManager.remove(index);
                        // The cached panel is refreshed with the shortened history.
                        Refreshable panel = (Refreshable) panelCache.get("CLIPBOARD");
                        if (panel instanceof KeyboardClipboardPanel) {
                            ((KeyboardClipboardPanel) panel).setItems(clipboardManager.getHistory());
                        }
                    }

                    @Override
                    public void onClearAll() {
                        clipboardSkipNext = true;
                        clipboardManager.clearAll();
                        Refreshable panel = (Refreshable) panelCache.get("CLIPBOARD");
                        if (panel instanceof KeyboardClipboardPanel) {
                            ((KeyboardClipboardPanel) panel).setItems(clipboardManager.getHistory());
                        }
                    }

                    @Override
                    public void onItemInsert(String text) {
                        // Inserting a clipboard item saves it as a sentence through addSentence,
                        // with its login check.
                        addSentence(text);
                    }

                    @Override
                    public void onTranslate(String text, int index) {
                        // Ignored while another translation is running; otherwise the row is
                        // marked and the text translated.
                        if (TextUtils.isEmpty(text) || translateLoading) {
                            return;
                        }
                        if (getInputManager() != null) {
                            getInputManager().resetComposing();
                        }
                        setClipboardTranslatingPosition(index);
                        translateShareText(text);
                    }
                });
                return clipboardPanel;
            case "CLIPBOARD_TRANSLATE":
                KeyboardClipboardTranslatePanel clipboardTranslatePanel = new KeyboardClipboardTranslatePanel(createThemedContext());
                clipboardTranslatePanel.setCallback(new KeyboardClipboardTranslatePanel.TranslatePanelCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onSend(String text) {
                        if (!TextUtils.isEmpty(text) && getInputManager() != null) {
                            getInputManager().commitText(text);
                        }
                    }

                    @Override
                    public void onMessage(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            showToast(text);
                        }
                    }

                    @Override
                    public void onCopy(String text) {
                        // The marker is set before copying, so the history event caused by this
                        // copy is recorded as already shown.
                        markClipboardSuppressed(text);
                        if (clipboardManager != null) {
                            clipboardManager.copyToClipboard(text);
                        }
                    }
                });
                return clipboardTranslatePanel;
            case "GUIDE":
                GuidePanel guidePanel = new GuidePanel(createThemedContext());
                // The guide is removed from the cache when closed, so it is rebuilt if it opens
                // again.
                guidePanel.setCallback(() -> {
                    closePanel();
                    panelCache.remove("GUIDE");
                });
                return guidePanel;
            case "APP_UPDATE":
                AppUpdatePanel updatePanel = new AppUpdatePanel(createThemedContext());
                updatePanel.setCallback(new AppUpdatePanel.AppUpdateCallback() {
                    @Override
                    public void onUpdate() {
                        closePanel();
                        // The update button opens AppAboutActivity with the flag that starts the
                        // update there.
                        Intent intent = new Intent(getContextOrSelf(), AppAboutActivity.class);
                        intent.putExtra("extra_auto_start_update", true);
                        startActivityFromIme(intent);
                    }

                    @Override
                    public void onClose() {
                        closePanel();
                    }
                });
                return updatePanel;
            case "FEEDBACK":
                KeyboardFeedbackPanel feedbackPanel = new KeyboardFeedbackPanel(createThemedContext());
                feedbackPanel.setKeyboardFeedbackPanelCallback(new FeedbackCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onFeedbackSwitchChanged(boolean isSound, boolean enabled) {
                        // Each switch updates both the live config and the saved preference, so
                        // the change works at once and survives restarts.
                        if (isSound) {
                            KeyboardConfig.getInstance().isSoundEnabled = enabled;
                            KeyboardPreferences.getInstance(appContext).setKeySoundEnabled(enabled);
                        } else {
                            KeyboardConfig.getInstance().isVibrationEnabled = enabled;
                            KeyboardPreferences.getInstance(appContext).setKeyVibrationEnabled(enabled);
                        }
                    }

                    @Override
                    public void onSoundPackSelected(int index) {
                        KeyboardPreferences.getInstance(appContext).setSoundPackIndex(index);
                    }

                    @Override
                    public void onPositionChanged(boolean isSound, int level) {
                        // The level is stored and the config takes the derived volume or duration
                        // back from preferences.
                        if (isSound) {
                            KeyboardPreferences.getInstance(appContext).setSoundVolumeLevel(level);
                            KeyboardConfig.getInstance().soundVolume = KeyboardPreferences.getInstance(appContext).getSoundVolume();
                        } else {
                            KeyboardPreferences.getInstance(appContext).setVibrateDurationLevel(level);
                            KeyboardConfig.getInstance().vibrateDuration = KeyboardPreferences.getInstance(appContext).getVibrateDuration();
                        }
                    }

                    @Override
                    public void onVibratePackSelected(int effectId) {
                        KeyboardPreferences.getInstance(appContext).setRichTapPrebakedEffectId(effectId);
                    }
                });
                return feedbackPanel;
            case "CHINESE_WORDS":
                ChineseWordsPanel wordsPanel = new ChineseWordsPanel(createThemedContext());
                wordsPanel.setCallback(new ChineseWordsPanel.ChineseWordsCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onWordSelected(String chineseWord) {
                        // Picking a word clears the handwriting pad and closes the panel.
                        zenriRix.onCandidateSelected(chineseWord);
                        if (isHandwritingAvailable() && handwritingPad != null) {
                            handwritingPad.reset();
                        }
                        closePanel();
                    }

                    @Override
                    public void onClear() {
                        zenriRix.commitFirstCandidate();
                        closePanel();
                    }

                    @Override
                    public void onDelete() {
                        // Deleting updates the word list; an empty list closes the panel.
                        zenriRix.deleteBackward();
                        List<String> words = zenriRix.getChineseWords();
                        if (words == null || words.isEmpty()) {
                            closePanel();
                            return;
                        }
                        if (currentPanel instanceof ChineseWordsPanel) {
                            ((ChineseWordsPanel) currentPanel).setWords(words);
                        }
                    }
                });
                return wordsPanel;
            case "LOGIN":
                KeyboardLoginPanel loginPanel = new KeyboardLoginPanel(createThemedContext());
                loginPanel.setKeyboardLoginPanelCallback(new LoginPanelCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onLogin() {
                        openMainTab(2, "open_user");
                    }
                });
                return loginPanel;
            case "KEY_MODE":
                KeyboardKeyModePanel keyModePanel = new KeyboardKeyModePanel(createThemedContext());
                keyModePanel.setCallback(new KeyModeCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onKeyModeChanged() {
                        // A changed key mode redraws the keys in place.
                        if (keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
                            keyboardContainer.getMyKeyboardView().refreshKeys();
                        }
                        if (keyboardContainer != null) {
                            keyboardContainer.invalidate();
                        }
                    }
                });
                return keyModePanel;
            case "LETTER_SIZE":
                LetterSizePanel letterSizePanel = new LetterSizePanel(createThemedContext());
                letterSizePanel.setLetterSizePanelCallback(new LetterSizeCallback() {
                    @Override
                    public void onClose() {
                        // The keyboard is relaid before closing so the new letter size shows at
                        // once.
                        keyboardContainer.getMyKeyboardView().refreshLayout();
                        closePanel();
                    }
                });
                return letterSizePanel;
            case "WORD_SIZE":
                WordSizePanel wordSizePanel = new WordSizePanel(createThemedContext());
                wordSizePanel.setLetterSizePanelCallback(new LetterSizeCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                        // The candidate strip restyles after closing so the new word size applies.
                        if (recommendWordLayout != null) {
                            recommendWordLayout.refreshStyle();
                        }
                    }
                });
                return wordSizePanel;
            case "KEYBOARD_AD":
                KeyboardAdPanel adPanel = new KeyboardAdPanel(createThemedContext());
                adPanel.setCallback(new KeyboardAdPanel.KeyboardAdCallback() {
                    @Override
                    public void onClose() {
                        closePanel();
                    }

                    @Override
                    public void onAdClick(String link) {
                        // Ad links go through handleOpenLink, so login links open the user tab.
                        closePanel();
                        handleOpenLink(link);
                    }
                });
                return adPanel;
            case "PRIVACY_POLICY":
                PrivacyPolicyPanel policyPanel = new PrivacyPolicyPanel(createThemedContext());
                policyPanel.setCallback(() -> closePanel());
                return policyPanel;
            case "SETTINGS":
                KeyboardSettingsPanel settingsPanel = new KeyboardSettingsPanel(createThemedContext());
                settingsPanel.setSettingItemCallback(settingItem -> {
                    switch (settingItem) {

                        case APP_THEME:
                            startActivityFromIme(new Intent(getContextOrSelf(), SkinListActivity.class));
                            break;
                        case QUICK_INPUT:
                            // Each toggle flips the config value and saves it; failures are
                            // ignored so the settings panel stays open.
                            try {
                                boolean current = KeyboardConfig.getInstance().isQuickInputEnabled;
                                KeyboardConfig.getInstance().isQuickInputEnabled = !current;
                                KeyboardPreferences.getInstance(appContext).setQuickInputEnabled(KeyboardConfig.getInstance().isQuickInputEnabled);
                                updateQuickInputContext();
                            } catch (Exception ignored) {
                            }
                            break;
                        case PINYIN:
                            try {
                                boolean current = KeyboardConfig.getInstance().isChineseRecommendUsePinyinFont;
                                KeyboardConfig.getInstance().isChineseRecommendUsePinyinFont = !current;
                                KeyboardPreferences.getInstance(appContext).setChineseRecommendUsePinyinFont(
                                        KeyboardConfig.getInstance().isChineseRecommendUsePinyinFont);
                            } catch (Exception ignored) {
                            }
                            break;
                        case VIBRATE:
                            openPanel("FEEDBACK");
                            break;
                        case IMAGE_TRANSLATE:
                            startActivityFromIme(new Intent(getContextOrSelf(), CameraActivity.class));
                            break;
                        case VOICE_TRANSLATE:
                            startActivityFromIme(new Intent(getContextOrSelf(), VoiceTranslateActivity.class));
                            break;
                        case WEB_TRANSLATE:
                            startActivityFromIme(new Intent(getContextOrSelf(), WebTranslateActivity.class));
                            break;
                        case WIDGET:
                            startActivityFromIme(new Intent(getContextOrSelf(), WidgetListActivity.class));
                            break;
                        case APP_SENTENCES:
                            // Sentences and notes require login; otherwise the login panel opens.
                            if (UserSessionManager.getInstance().isLoggedIn()) {
                                openPanel("SENTENCE");
                            } else {
                                openPanel("LOGIN");
                            }
                            break;
                        case CALCULATOR:
                            openPanel("CALCULATOR");
                            break;
                        case CONTACT:
                            openMainTab(2, "open_contact");
                            break;
                        case VIDEO_DOWN:
                            startActivityFromIme(new Intent(getContextOrSelf(), VideoDownActivity.class));
                            break;
                        case USER:
                            openMainTab(2, "open_user");
                            break;
                        case APP_NOTES:
                            if (UserSessionManager.getInstance().isLoggedIn()) {
                                openPanel("NOTE");
                            } else {
                                openPanel("LOGIN");
                            }
                            break;
                        case APP_ICON:
                            openMainTab(2, "open_app_icon");
                            break;
                        case APP_CAPCUT:
                            toggleTranslatorJianying();
                            break;
                        case DISPLAY_WORD:
                            // Flips the candidate display setting and saves it.
                            if (KeyboardConfig.getInstance().isShowCandidates) {
                                KeyboardConfig.getInstance().isShowCandidates = false;
                            } else {
                                KeyboardConfig.getInstance().isShowCandidates = true;
                            }
                            KeyboardPreferences.getInstance(appContext).setShowCandidates(KeyboardConfig.getInstance().isShowCandidates);
                            break;
                        case CLOUD:
                            // Toggling cloud words applies immediately through
                            // updateCloudRecommend.
                            KeyboardConfig.getInstance().isShowCloudRecommend = !KeyboardConfig.getInstance().isShowCloudRecommend;
                            KeyboardPreferences.getInstance(appContext).setShowCloudRecommend(KeyboardConfig.getInstance().isShowCloudRecommend);
                            updateCloudRecommend();
                            break;
                        case CLOSE:
                            closePanel();
                            break;
                        case HEIGHT:
                            openPanel("KEYBOARD_HEIGHT_ADJUST");
                            break;
                        case NIGHT_MODE:
                            startActivityFromIme(new Intent(getContextOrSelf(), AppearanceActivity.class));
                            break;
                        case ONE_HAND:
                            // The settings toggle uses mode 1 to enable one-hand mode and 0 to
                            // disable it.
                            if (KeyboardConfig.getInstance().IS_ONE_HAND_MODE == 0) {
                                KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 1;
                            } else {
                                KeyboardConfig.getInstance().IS_ONE_HAND_MODE = 0;
                            }
                            updateOneHandMode();
                            break;
                        case MORE:
                            openMainTab(0, null);
                            break;
                        case APP_CLIPBOARD:
                            openPanel("CLIPBOARD");
                            break;
                        case SHARE:
                            startActivityFromIme(new Intent(getContextOrSelf(), ShareAppActivity.class));
                            break;
                        case WORD_SIZE:
                            openPanel("WORD_SIZE");
                            break;
                        case LETTER_SIZE:
                            openPanel("LETTER_SIZE");
                            break;
                        case APP_TRANSLATE:
                            openMainTab(1, null);
                            break;
                        case SHIFT_MODE:
                            try {
                                KeyboardConfig.getInstance().isAutoCapitalizeEnabled = !KeyboardConfig.getInstance().isAutoCapitalizeEnabled;
                                KeyboardPreferences.getInstance(appContext).setAutoCapitalizeEnabled(KeyboardConfig.getInstance().isAutoCapitalizeEnabled);
                                // The shift state is recomputed only when auto-capitalise is
                                // turned on.
                                if (KeyboardConfig.getInstance().isAutoCapitalizeEnabled && keyboardContainer != null && keyboardContainer.getMyKeyboardView() != null) {
                                    keyboardContainer.getMyKeyboardView().updateShiftState();
                                }
                            } catch (Exception ignored) {
                            }
                            break;
                        case APP_FONT:
                            startActivityFromIme(new Intent(getContextOrSelf(), FontListActivity.class));
                            break;
                        case KEY_MODE:
                            openPanel("KEY_MODE");
                            break;
                        case ELDERLY_MODE: {
                            KeyboardPreferences preferences = KeyboardPreferences.getInstance(appContext);
                            // Elderly mode is stored in preferences and applied by relaying the
                            // keyboard and the open panel.
                            preferences.setElderlyMode(!preferences.isElderlyMode());
                            refreshKeyboardView();
                            break;
                        }
                        case FLOATING_TRANSLATE: {
                            Context context = getContextOrSelf();
                            // If floating translate is on, it is turned off; otherwise it needs
                            // overlay permission, and without it the app settings screen opens
                            // with a request flag.
                            if (KeyboardPreferences.getInstance(context).isFloatingTranslateEnabled()) {
                                FloatingServiceHelper.stopOverlayService(context);
                                KeyboardPreferences.getInstance(context).setFloatingTranslateEnabled(false);
                                showToast("Floating translate disabled");
                                return;
                            }
                            if (!FloatingServiceHelper.hasOverlayPermission(context)) {
                                Intent intent = new Intent(getContextOrSelf(), AppSettingsActivity.class);
                                intent.putExtra("extra_request_floating_enable", true);
                                startActivityFromIme(intent);
                                return;
                            }
                            // With permission the overlay service starts and the setting is saved
                            // as enabled.
                            FloatingServiceHelper.startOverlayService(context);
                            KeyboardPreferences.getInstance(context).setFloatingTranslateEnabled(true);
                            showToast("Floating translate enabled");
                            break;
                        }
                        case SCAN_WORD:
                            startActivityFromIme(new Intent(getContextOrSelf(), CameraActivity.class));
                            break;
                        default:
                            break;
                    }
                });
                return settingsPanel;
        }
        return null;
    }

    private void refreshKeyboardView() {
        if (keyboardContainer == null) {
            return;
        }
        if (keyboardContainer.getMyKeyboardView() != null) {
            // Relays the keys, then resizes any open panel to the new total height.
            keyboardContainer.getMyKeyboardView().refreshLayout();
        }
        keyboardContainer.requestLayout();
        keyboardContainer.invalidate();
        updatePanelLayout();
    }

    private void updatePanelLayout() {
        if (panelContainer == null || currentPanel == null) {
            return;
        }
        View panelView = (View) currentPanel;
        // Posted so sizes are measured first; a panel no longer attached is skipped.
        keyboardContainer.post(() -> {
            if (panelView.getParent() == null) {
                return;
            }
            panelView.setLayoutParams(createPanelLayoutParams());
        });
    }

    private FrameLayout.LayoutParams createPanelLayoutParams() {
        // Width comes from the keyboard container, or the panel container if there is none; 0 or
        // less becomes MATCH_PARENT. Height is the total keyboard height, with WRAP_CONTENT when
        // it is 0.
        int width = (keyboardContainer != null ? keyboardContainer : panelContainer).getWidth();
        if (width <= 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int height = getKeyboardTotalHeight();
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new FrameLayout.LayoutParams(width, height);
    }

    void openPanel(String panelName) {
        // Non-clipboard panels always open; clipboard panels open only with clipboard access, and
        // otherwise clipboard state is refreshed, which clears it.
        if (!"CLIPBOARD".equals(panelName) && !"CLIPBOARD_TRANSLATE".equals(panelName) || hasClipboardPermission()) {
            // The previous panel is closed first so only one panel is current.
            closePanel();
            Refreshable panel = (Refreshable) panelCache.get(panelName);
            if (panel == null) {
                panel = createPanel(panelName);
                if (panel != null) {
                    panelCache.put(panelName, panel);
                }
            } else {
                // A cached clipboard panel reloads the history before refresh, since the history
                // may have changed while it was cached.
                if ("CLIPBOARD".equals(panelName) && panel instanceof KeyboardClipboardPanel) {
                    ((KeyboardClipboardPanel) panel).setItems(clipboardManager.getHistory());
                }
                panel.refresh();
            }
            if (panel != null) {
                currentPanel = panel;
                // The view is attached in a posted task, but currentPanel and the toolbar update
                // right away.
                attachPanelView(panelName);
                updateToolBar();
            }
            return;
        }
        refreshClipboardOnFocus();
    }

    private void attachPanelView(String panelName) {
        if (panelContainer == null || currentPanel == null) {
            return;
        }
        final View panelView = (View) currentPanel;
        // Posted, then checked again, because the panel may have closed before the task runs.
        keyboardContainer.post(() -> {
            if (panelContainer == null || currentPanel == null) {
                return;
            }
            panelContainer.removeAllViews();
            if (panelView.getParent() instanceof ViewGroup) {
                ((ViewGroup) panelView.getParent()).removeView(panelView);
            }
            panelView.setLayoutParams(createPanelLayoutParams());
            // The speech panel's recognizer language is set from the current layout before the
            // view is added.
            if ("SPEECH_INPUT".equals(panelName) && currentPanel instanceof SpeechInputPanel) {
                String tag = KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
                getSpeechRecognizer();
                getSpeechRecognizer().setLanguage(LayoutLanguageMapper.fromLayoutTag(tag));
            }
            panelContainer.addView(panelView);
            panelContainer.setVisibility(View.VISIBLE);
            // Brought to front so the panel covers the keyboard.
            panelContainer.bringToFront();
        });
    }

    private void closePanel() {
        if (currentPanel == null) {
            return;
        }
        // Closing the speech panel stops recording, cancels recognition and clears speech state,
        // so no late result is committed.
        if (currentPanel instanceof SpeechInputPanel) {
            ((SpeechInputPanel) currentPanel).stop();
            if (getSpeechRecognizer() != null) {
                getSpeechRecognizer().cancel();
            }
            resetSpeechState();
        }
        if (panelContainer != null) {
            panelContainer.removeAllViews();
            panelContainer.setVisibility(View.GONE);
        }
        currentPanel = null;
        updateToolBar();
    }

    public void updateOneHandMode() {
        if (keyboardLayout == null) {
            return;
        }
        // Mode 0 hides both margins, mode 1 shows the end margin, and any other value shows the
        // start margin.
        if (KeyboardConfig.getInstance().IS_ONE_HAND_MODE == 0) {
            keyboardLayout.findViewById(R.id.endMarginView).setVisibility(View.GONE);
            keyboardLayout.findViewById(R.id.startMarginView).setVisibility(View.GONE);
        } else if (KeyboardConfig.getInstance().IS_ONE_HAND_MODE == 1) {
            keyboardLayout.findViewById(R.id.endMarginView).setVisibility(View.VISIBLE);
            keyboardLayout.findViewById(R.id.startMarginView).setVisibility(View.GONE);
        } else {
            keyboardLayout.findViewById(R.id.endMarginView).setVisibility(View.GONE);
            keyboardLayout.findViewById(R.id.startMarginView).setVisibility(View.VISIBLE);
        }
    }

    private void startActivityFromIme(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The keyboard hides before the activity starts; NEW_TASK is required from a service
            // context.
            requestHideSelf(0);
        } catch (Exception ignored) {
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContextOrSelf().startActivity(intent);
        } catch (Exception e) {
            Logger.exception("Failed to launch activity from ime", e);
            showToast("Open failed");
        }
    }



    private void commitImageEmoji(EmojiImageData imageData) {
        if (imageData == null || imageData.getData() == null) {
            Toast.makeText(appContext, "Invalid image data", Toast.LENGTH_SHORT).show();
            Logger.error("commitImageEmoji2: Invalid Smile object or image data");
            return;
        }
        byte[] bytes = imageData.getData();
        Logger.debug("commitImageEmoji2: Image data size: " + (bytes != null ? bytes.length : "null") + " bytes");
        String mimeType = "image/png";
        String fileExtension = ".png";
        // PNG is assumed unless the first bytes match the JPEG or GIF signatures checked below;
        // fewer than eight bytes keep the PNG default.
        if (bytes != null && bytes.length >= 8) {
            if ((bytes[0] == (byte) 0x89 && bytes[1] == 0x50 && bytes[2] == 0x4E && bytes[3] == 0x47)) {
                mimeType = "image/png";
                fileExtension = ".png";
            } else if ((bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 && bytes[2] == (byte) 0xFF)) {
                mimeType = "image/jpeg";
                fileExtension = ".jpg";
            } else if ((bytes[0] == 0x47 && bytes[1] == 0x49 && bytes[2] == 0x46 && bytes[3] == 0x38)) {
                mimeType = "image/gif";
                fileExtension = ".gif";
            }
        }
        // A timestamped name in the cache's emoji_images folder gives each image its own file.
        String tempFileName = "emoji_" + System.currentTimeMillis() + fileExtension;
        try {
            File cacheDir = new File(getCacheDir(), "emoji_images");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File tempFile = new File(cacheDir, tempFileName);
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(bytes);
                fos.flush();
            }
            // The file is shared through the app's FileProvider authority, package name plus
            // ".fileprovider".
            Uri tempUri = FileProvider.getUriForFile(appContext,
                    appContext.getPackageName() + ".fileprovider", tempFile);
            // If the editor cannot take the image as content, it is offered through the share
            // sheet.
            boolean success = commitImageContent(tempUri, mimeType);
            if (!success) {
                shareImageFallback(tempUri, mimeType);
            }
            // Cleanup removes only files older than an hour, so the file just written stays
            // readable by the receiving app.
            cleanupTempEmojiFiles();
        } catch (Exception e) {
            Logger.error("commitImageEmoji2 error: " + e);
            Toast.makeText(appContext, "Failed to share image", Toast.LENGTH_SHORT).show();
        }
    }

    private void cleanupTempEmojiFiles() {
        new Thread(() -> {
            try {
                File cacheDir = new File(getCacheDir(), "emoji_images");
                if (!cacheDir.exists()) return;
                File[] files = cacheDir.listFiles();
                if (files == null) return;
                // 3600000 ms is one hour; files modified before then are deleted on a background
                // thread.
                long oneHourAgo = System.currentTimeMillis() - 3600000L;
                for (File file : files) {
                    if (file.lastModified() < oneHourAgo) {
                        boolean deleted = file.delete();
                        Logger.debug("Deleted old temp file: " + file.getName() + ", success: " + deleted);
                    }
                }
            } catch (Exception e) {
                Logger.error("Error cleaning up temp files: " + e);
            }
        }).start();
    }

    private boolean commitImageContent(Uri contentUri, String mimeType) {
        InputConnection inputConnection = getCurrentInputConnection();
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (inputConnection == null || editorInfo == null) {
            return false;
        }
        // Image commits need Android 7.1 or later, an editor that lists content MIME types, and a
        // type match.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            try {
                String[] contentTypes = editorInfo.contentMimeTypes;
                if (contentTypes == null || contentTypes.length == 0) {
                    Logger.debug("Editor doesn't support any content MIME types");
                    return false;
                }
                boolean supported = false;
                for (String type : contentTypes) {
                    // Any image type the editor lists matches any image here. Example: an editor
                    // listing only image/gif still accepts a PNG.
                    if (type.equals(mimeType) || type.equals("image/*") ||
                            (type.startsWith("image/") && mimeType.startsWith("image/"))) {
                        supported = true;
                        break;
                    }
                }
                if (!supported) {
                    Logger.debug("Editor doesn't support MIME type: " + mimeType);
                    return false;
                }
                ClipDescription description = new ClipDescription(
                        "Emoji Image",
                        new String[]{mimeType}
                );
                ContentUriPermissionHelper.prepare();
                android.view.inputmethod.InputContentInfo contentInfo =
                        ContentUriFactory.create(contentUri, description);
                // The read permission flag lets the target app open the FileProvider URI.
                boolean result = inputConnection.commitContent(contentInfo,
                        android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION,
                        null
                );
                if (result) {
                    Logger.debug("Successfully committed image content to input connection");
                } else {
                    Logger.debug("Failed to commit content, commitContent() returned false");
                }
                return result;
            } catch (Exception e) {
                Logger.error("Error committing content: " + e);
            }
        }
        return false;
    }

    private void shareImageFallback(Uri tempUri, String mimeType) {
        try {
            Logger.debug("Falling back to ACTION_SEND for image sharing");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, tempUri);
            // The share intent grants read access to the URI and opens a chooser as a new task.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(shareIntent, "Share Emoji")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(chooser);

        } catch (Exception e) {
            Logger.error("Error sharing via intent: " + e);
            Toast.makeText(appContext, "Failed to share image", Toast.LENGTH_SHORT).show();
        }
    }

    private void showKeyboardLayoutPanel() {
        if (keyboardContainer == null || layoutTypeContainer == null) {
            return;
        }
        Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("KEYBOARD_LAYOUT") : null;
        KeyboardLayoutTypePanel layoutPanel = panel instanceof KeyboardLayoutTypePanel ? (KeyboardLayoutTypePanel) panel : null;
        if (layoutPanel == null) {
            layoutPanel = new KeyboardLayoutTypePanel(createThemedContext());
            if (panelCache != null) {
                panelCache.put("KEYBOARD_LAYOUT", layoutPanel);
            }
        }
        // The listener is set again on every show because the panel may be cached.
        layoutPanel.setOnLayoutSelectedListener((language, layout, keyboardType) ->
                onLayoutSelected(language, layout, keyboardType));
        // The flag lets the toolbar show the layout key as active while the selector is open.
        KeyboardConfig.getInstance().isKeyboardLayoutPanelVisible = true;
        if (keyboardContainer != null) {
            keyboardContainer.refreshToolbar();
        }
        showPanel(layoutPanel);
    }

    private void showRtlLanguagePanel(int keyCode) {
        if (keyboardContainer == null || layoutTypeContainer == null) {
            return;
        }
        // The RTL selector clears the layout-panel flag, so the toolbar does not mark the layout
        // key.
        KeyboardConfig.getInstance().isKeyboardLayoutPanelVisible = false;
        if (keyboardContainer != null) {
            keyboardContainer.refreshToolbar();
        }
        Refreshable panel = panelCache != null ? (Refreshable) panelCache.get("RTL_LANGUAGE") : null;
        RtlLanguageSelectorPanel rtlPanel = panel instanceof RtlLanguageSelectorPanel ? (RtlLanguageSelectorPanel) panel : null;
        if (rtlPanel == null) {
            rtlPanel = new RtlLanguageSelectorPanel(createThemedContext());
            if (panelCache != null) {
                panelCache.put("RTL_LANGUAGE", rtlPanel);
            }
        }
        rtlPanel.setOnLanguageSelectedListener((language, layout, keyboardType) ->
                onRtlLanguageSelected(language, layout, keyboardType));
        showPanel(rtlPanel);
    }

    private View wrapInRelativeLayout(View child) {
        // Full-size transparent wrapper; the keyboard is pinned to the bottom at its own height,
        // leaving room above it for the candidate view.
        RelativeLayout container = new RelativeLayout(createThemedContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(child, params);
        return container;
    }
}
