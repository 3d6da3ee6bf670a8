/*
 * Turns soft-keyboard events (letters, candidate picks, space, enter, delete, handwriting results)
 * into edits on an InputConnection, while keeping a composing buffer and a candidate list in step
 * with a native decoder, an input engine and, for some layouts, an offline word dictionary. The
 * current layout tag from the keyboard config chooses the path. On pinyin layouts (standard and
 * nine-grid) the decoder owns the composing string and is copied back after each key. Other
 * Chinese layouts hold letters in composingBuffer until a candidate is committed, and non-Chinese
 * layouts commit each letter at once while keeping a mirror of the word for suggestions. Commits
 * go through safeCommitText, which checks the text before the cursor when commitText reports
 * failure and may retry on a fresh connection. Candidate and composing changes are pushed to
 * listeners; dictionary lookups run on one background thread, and their results are dropped on the
 * main thread once requestSeq has moved past them.
 */
package zenririx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import callback.CandidateListener;
import callback.ComposingListener;
import callback.TranslatorSession;

import com.bradara.hw.IMDecoderService;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.manager.CloudRecommendManager;
import com.ralvera.ime.ime.keyboard.manager.SentenceRecommendManager;
import com.ralvera.ime.ime.keyboard.manager.WordListScroller;
import com.ralvera.ime.ime.worddict.OfflineWordEngine;

import app.input.engine.InputEngineLoader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLogger;

/**
 * Owns all composing and candidate state for one keyboard. Callers set the connection, editor info
 * and listeners first, then feed key events; resetInputState is the shared way back to an idle
 * state.
 */
public class ZenriRixManager {


    /**
     * Used to build the offline word engine lazily and to read the candidate preference in
     * canShowCandidates.
     */
    private Context context;
    /**
     * Set by startInput and null before it. Enter handling, password masking and commit logging
     * all read it and fall back to defaults when it is null.
     */
    private EditorInfo editorInfo;
    /**
     * Bound to the main looper, so background dictionary results and syllable callbacks reach
     * listeners on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The character last auto-committed from a handwriting result. A later candidate pick replaces
     * it in the editor instead of appending after it.
     */
    private String handwritingText = null;
    /**
     * Kept true only while handwritingText is non-empty; setHandwritingText and clearHandwriting
     * keep the two fields in step.
     */
    private boolean handwritingActive = false;

    /**
     * A single worker, so dictionary lookups run one at a time and in submission order, off the
     * main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Generation counter for async candidate requests. Each request captures ++requestSeq and
     * applies its result only if the value is unchanged when the result arrives on the main
     * thread, so any reset or newer request silently discards older results.
     */
    private int requestSeq = 0;

    /**
     * Called by reset and commit paths to invalidate pending dictionary lookups without starting a
     * new one.
     */
    private void incrementRequestSeq() {
        requestSeq++;
    }
    /**
     * Created on first use by ensureWordDictionary; stays null on layouts that never use the local
     * dictionary.
     */
    private OfflineWordEngine wordDictionary;

    /**
     * Supplies a possibly newer connection when a commit must be retried (see refreshConnection).
     */
    public interface InputConnectionProvider {
        InputConnection provide();
    }

    /**
     * Must run before a lookup is submitted to the executor, so the background lambda reads a
     * non-null engine.
     */
    private void ensureWordDictionary() {
        if (wordDictionary == null) {
            wordDictionary = new OfflineWordEngine(context);
        }
    }

    /**
     * Like the other layout checks, this returns false until the config exists and its skin is
     * initialized, so early events take the non-handwriting paths.
     */
    private boolean isHandwritingLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        return KeyboardTagCategory.isChineseHandWriting(config.getSafeCurrentLayoutTag());
    }

    /**
     * Forgets the auto-committed handwriting character, so the next pick is inserted rather than
     * swapped in.
     */
    private void clearHandwriting() {
        handwritingText = null;
        handwritingActive = false;
    }

    /**
     * Null or empty text leaves handwriting inactive, so commitHandwriting will not try to replace
     * anything.
     */
    private void setHandwritingText(String text) {
        handwritingText = text;
        handwritingActive = !TextUtils.isEmpty(text);
    }

    /**
     * Domain suffixes offered after a single '@' on English layouts. buildEmailSuggestions keeps
     * those that start with what was typed after the '@', in this order.
     */
    private static final String[] emailDomains = {
            "qq.com", "126.com", "163.com", "foxmail.com", "139.com",
            "sina.com", "sohu.com", "yeah.net", "live.com", "outlook.com", "hotmail.com", "icloud.com"
    };


    // 写作状态：编辑器是否处于“编码中/未上屏”
    private boolean composing;

    // 当前拼写/组合缓冲（系统引擎的 pre edit）
    private final StringBuilder composingBuffer;

    // 连接对象（强引用）
    private InputConnection connection;

    // 连接对象的弱引用，getInputConnection() 从这里读取
    private WeakReference connectionRef;

    // 当前候选列表
    List candidates;

    /**
     * Receives candidate lists and clear requests. Several paths call it without a null check, so
     * callers should set it before sending key events.
     */
    private CandidateListener candidateListener;
    /**
     * Optional. Without it, commit retries reuse the same connection.
     */
    private InputConnectionProvider connectionProvider;
    /**
     * Shows or hides the rendered composing string. Setting it pushes the current state at once
     * through updateComposingView.
     */
    private ComposingListener composingListener;
    /**
     * Run on the main thread whenever the syllable override text changes.
     */
    private Runnable syncCallback;
    /**
     * Set through setOnTextChangedListener. It runs at the start of each delete, before the
     * connection is checked, and its exceptions are swallowed.
     */
    private Runnable preDeleteCallback;
    /**
     * Set through setOnCommitListener. notifyContentChanged runs it after direct commits, deletes
     * and cloud email suffix commits.
     */
    private Runnable contentChangedCallback;
    /**
     * When present and active, enter and delete act on the session's own connection instead of the
     * editor's.
     */
    private TranslatorSession translatorSession;

    /**
     * The buffer and candidate list are created once and then cleared and reused for the manager's
     * whole life.
     */
    public ZenriRixManager(Context context) {
        this.context = context;
        this.composingBuffer = new StringBuilder();
        this.candidates = new ArrayList<>();
    }

    /**
     * Only stores the editor info; state tied to the previous editor is reset when the connection
     * is set.
     */
    public void startInput(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
    }

    /**
     * 设置输入连接
     */
    public void setInputConnection(InputConnection connection) {
        // Storing the new connection first and then resetting clears composing and candidates left
        // from the previous editor, and invalidates pending lookups.
        storeConnection(connection);
        resetInputState();
    }

    /**
     * Keeps both a strong field and a weak reference. Readers go through getInputConnection, which
     * reads only the weak one. refreshConnection also calls this when a retry obtains a newer
     * connection.
     */
    private void storeConnection(InputConnection connection) {
        this.connection = connection;
        connectionRef = connection != null ? new WeakReference<>(connection) : null;
    }

    /**
     * Returns null when no connection was set, when null was set, or when the weak reference has
     * been cleared.
     */
    public InputConnection getInputConnection() {
        Reference ref = connectionRef;
        if (ref != null) {
            return (InputConnection) ref.get();
        }
        return null;
    }

    public void setConnectionProvider(InputConnectionProvider provider) {
        this.connectionProvider = provider;
    }

    /**
     * The callback becomes contentChangedCallback, run through notifyContentChanged.
     */
    public void setOnCommitListener(Runnable callback) {
        this.contentChangedCallback = callback;
    }

    public void setSyncCallback(Runnable callback) {
        this.syncCallback = callback;
    }

    /**
     * The callback becomes preDeleteCallback, run before every delete and long-press delete.
     */
    public void setOnTextChangedListener(Runnable callback) {
        this.preDeleteCallback = callback;
    }

    /**
     * 设置输入状态监听器
     */
    public void setComposingListener(ComposingListener listener) {
        this.composingListener = listener;
        updateComposingView();
    }

    public void setCandidateListener(CandidateListener listener) {
        this.candidateListener = listener;
    }

    public void setTranslatorSession(TranslatorSession session) {
        this.translatorSession = session;
    }

    /**
     * The composing flag alone is not enough: this is true only when the buffer holds text or the
     * decoder still reports candidates.
     */
    public boolean isComposing() {
        return composing && (composingBuffer.length() > 0 || IMDecoderService.getCandCount() > 0);
    }

    public void resetComposing() {
        resetInputState();
    }

    /**
     * Handwriting layouts clear only the handwriting, composing and candidate state, and skip the
     * engine reset. Other layouts do a full reset and then clear the composing view.
     */
    public void onLayoutSwitched() {
        if (isHandwritingLayout()) {
            clearHandwriting();
            clearComposing();
            clearComposingView();
            if (candidateListener != null) {
                candidateListener.onCandidatesCleared();
            }
            return;
        }
        if (isLocalDictLayout()) {
            // Bumps the generation so a lookup still running for the previous local-dictionary
            // layout cannot repaint the candidate bar.
            incrementRequestSeq();
        }
        resetInputState();
        clearComposingView();
        // As on the other reset paths, the decoder is asked to select index 0 whenever it still
        // reports candidates.
        if (IMDecoderService.getCandCount() > 0) {
            IMDecoderService.selectCand(0);
        }
    }

    /**
     * 直接上屏
     */
    public void commitText(String text) {
        // Nothing happens without a connection or with null text. If the commit fails, the method
        // returns before resetting, so composing state survives for another attempt.
        if (getInputConnection() != null && text != null) {
            if (!safeCommitText(text, "direct")) {
                return;
            }
            resetInputState();
            if (IMDecoderService.getCandCount() > 0) {
                IMDecoderService.selectCand(0);
            }
            // Only a successful commit notifies content listeners.
            notifyContentChanged();
        }
    }

    /**
     * 手写识别结果：逐字去重后显示候选，手写布局下自动上屏首个候选
     */
    public void onHandwritingResult(char[] chars) {
        // The checks run in order: without a listener nothing happens; when candidates may not be
        // shown they are cleared; on non-Chinese layouts the result is ignored and the current
        // candidates stay.
        if (candidateListener == null) {
            return;
        }
        if (!canShowCandidates()) {
            candidateListener.onCandidatesCleared();
            return;
        }
        if (!isChineseLayout()) {
            return;
        }
        if (chars == null || chars.length == 0) {
            candidateListener.onCandidatesCleared();
            return;
        }
        // The shared candidate list is rebuilt from the recognized characters.
        candidates.clear();
        // At most 30 characters are read. NULs, whitespace and undefined code units are skipped
        // and repeats are dropped, so {'a','a',' ','b'} becomes ["a","b"].
        int size = Math.min(chars.length, 30);
        for (int i = 0; i < size; i++) {
            char c = chars[i];
            if (c != '\0' && !Character.isWhitespace(c) && Character.isDefined(c)) {
                String value = String.valueOf(c);
                if (!TextUtils.isEmpty(value) && !candidates.contains(value)) {
                    candidates.add(value);
                }
            }
        }
        if (candidates.isEmpty()) {
            candidateListener.onCandidatesCleared();
            return;
        }
        showCandidates(candidates);
        // On the handwriting layout the first candidate goes into the editor at once and is
        // remembered. Picking another candidate later replaces it in commitHandwriting.
        if (isHandwritingLayout() && getInputConnection() != null) {
            String first = (String) candidates.get(0);
            if (!TextUtils.isEmpty(first)) {
                try {
                    if (safeCommitText(first, "handwriting_auto")) {
                        setHandwritingText(first);
                    } else {
                        clearHandwriting();
                    }
                } catch (Exception e) {
                    // An exception during auto-commit forgets the handwriting text, so a later
                    // pick inserts instead of trying to delete text that may not be there.
                    AppLogger.tag("ZenriRixManager").warn("handwriting auto-commit failed: " + e);
                    clearHandwriting();
                }
                // Composing is cleared whether or not the auto-commit worked, because handwriting
                // does not use the letter buffer.
                clearComposingView();
                clearComposing();
            }
        }
    }

    // 候选词选择处理
    public void onCandidateSelected(String text) {
        // Picks are dispatched in this order: handwriting replacement, an exact match in the
        // pinyin decoder's list, a local email suggestion, then a generic commit for the layout.
        InputConnection ic = getInputConnection();
        if (ic == null || text == null) return;
        try {
            if (isHandwritingLayout()) {
                commitHandwriting(text);
                CloudRecommendManager.getInstance().sendEvent("word", text);
                return;
            }
            // When the text is not among the decoder's candidates (for example a cloud or merged
            // sentence candidate), it falls through to the generic path.
            if (isPinyinLayout() && commitCandidateByText(text)) {
                return;
            }

            // Checked before the sentence tag is stripped, because the tag is one of the two ways
            // a predicted sentence is recognized.
            boolean predictedCandidate = isPredictedCandidate(text);
            String commitText = SentenceRecommendManager.stripSentenceTag(text);
            // A local email suggestion replaces the typed "local@prefix" text and ends composing;
            // it never reaches the generic commit below.
            if (isEmailSuggestion(commitText)) {
                if (commitEmailSuggestion(commitText)) {
                    CloudRecommendManager.getInstance().sendEvent("word", commitText);
                }
                return;
            }

            // 提交候选词（非中文布局追加空格）
            boolean commitSuccess =
                    isChineseLayout()
                            ? commitChineseCandidate(commitText)
                            : commitCandidateWithSpace(commitText);
            // Chinese layouts commit the bare candidate. Other layouts delete the mirrored
            // letters, commit the candidate followed by a space, and end composing.
            if (commitSuccess) {
                if (predictedCandidate) {
                    // 句子候选上屏后直接重置输入态，不再按组词键解析。
                    requestSeq++;
                    InputEngineLoader.reset();
                    clearComposing();
                    if (candidateListener != null) {
                        candidateListener.onCandidatesCleared();
                    }
                    CloudRecommendManager.getInstance().sendEvent("word", commitText);
                    return;
                }
                // Updates the decoder's choice or loads association candidates for the committed
                // word, depending on the layout.
                selectCandidate(commitText);
                CloudRecommendManager.getInstance().sendEvent("word", commitText);
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("处理候选词选择时出错" + e);
        }
    }

    /**
     * A domain-like word counts as a cloud email suffix only while the buffer ends in a single '@'
     * that matches the editor text; otherwise it is handled exactly like a tapped candidate.
     */
    public void commitCloudWord(String text) {
        if (getInputConnection() == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (isCloudEmailSuffix(text)) {
            if (commitCloudEmailSuffix(text)) {
                CloudRecommendManager.getInstance().sendEvent("word", text);
            }
            return;
        }
        onCandidateSelected(text);
    }

    /**
     * 删除键处理
     */
    public void deleteBackward() {
        // The pre-delete callback runs even when there is no connection.
        if (preDeleteCallback != null) {
            try {
                preDeleteCallback.run();
            } catch (Exception ignore) {
            }
        }
        if (getInputConnection() == null) return;

        try {
            boolean pinyinLayout = isPinyinLayout();
            ExtractedTextRequest request = new ExtractedTextRequest();
            // Flag 0 asks for a one-off snapshot of the editor text; only its selection bounds are
            // used here.
            ExtractedText extractedText = getInputConnection().getExtractedText(request, 0);

            // 处理选中状态
            if (extractedText != null && extractedText.selectionStart != extractedText.selectionEnd) {
                getInputConnection().commitText("", 1);
                resetInputState();
                return;
            }

            // 翻译模式处理
            if (translatorSession != null && translatorSession.isActive()) {
                InputConnection inputConnection = translatorSession.getInputConnection();
                if (inputConnection != null) {
                    sendDeleteKey(inputConnection);
                    candidateListener.onCandidatesCleared();
                    updateCandidatesFromConnection(inputConnection);
                    return;
                }
            }

            // On pinyin layouts the decoder removes one key and the buffer is re-synced. An
            // emptied buffer clears cloud words; otherwise the remaining input is sent to cloud
            // recommendation.
            if (pinyinLayout && handleDecoderBackspace()) {
                if (composingBuffer.length() == 0) {
                    CloudRecommendManager.getInstance().clearWords();
                } else {
                    CloudRecommendManager.getInstance().sendEvent("input", composingBuffer.toString());
                }
                return;
            }

            if (!isLocalDictLayout()) {
                // Layouts that are not local-dictionary layouts forward the same decoder key code
                // that handleDecoderBackspace uses, keeping the decoder in step with the buffer.
                IMDecoderService.keyInput(134);
            }
            boolean nonChineseLayout = isNonChineseLayout();

            // On non-Chinese layouts the letters are already in the editor, so the character is
            // also deleted there. Chinese letter-buffer layouts only trim the buffer.
            if (composing && composingBuffer.length() > 0) {
                composingBuffer.deleteCharAt(composingBuffer.length() - 1);
                if (nonChineseLayout) {
                    handleDeleteKey();
                }
                // Deleting the last buffered letter resets everything, then looks at the text
                // before the cursor to decide whether to keep the candidates.
                if (composingBuffer.length() == 0) {
                    CloudRecommendManager.getInstance().clearWords();
                    resetInputState();
                    updateCandidatesFromCursor();
                } else {
                    refreshCandidates();
                    CloudRecommendManager.getInstance().sendEvent("input", composingBuffer.toString());
                }
            } else {
                // With nothing composing, this is an ordinary backspace in the editor.
                handleDeleteKey();
                updateCandidatesFromCursor();
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error in onDeletePressed" + e);
        } finally {
            // The finally block also runs after the returns inside the try, so the selection,
            // translator and decoder paths notify content listeners too.
            notifyContentChanged();
        }
    }

    /**
     * 空格键处理
     */
    public void onSpacePressed() {
        // Without a connection the press is ignored. Every exception is logged rather than
        // rethrown, so a space press never crashes the keyboard.
        InputConnection ic = getInputConnection();
        try {
            if (ic == null) return;

            if (isPinyinLayout()) {
                // With pending decoder keys and candidates, space commits the first candidate
                // instead of inserting a space.
                if (IMDecoderService.hasKeyInput() && IMDecoderService.getCandCount() > 0) {
                    commitDecoderCandidate(0);
                    return;
                }
                // Pinyin layouts with nothing pending insert a literal space and reset; they do
                // not send the "space" cloud event.
                if (!safeCommitText(" ", "space")) {
                    return;
                }

                resetInputState();
                return;
            }

            // On non-pinyin Chinese layouts a composing word is committed through its first
            // candidate, and the space itself is dropped.
            if (commitFirstCandidate()) {
                return;
            }

            // Both branches insert a space and clear candidates, but only the composing branch
            // also resets input state.
            if (composing) {
                if (!safeCommitText(" ", "space")) {
                    return;
                }
                if (candidateListener != null) {
                    candidateListener.onCandidatesCleared();
                }
                resetInputState();
            } else {
                if (!safeCommitText(" ", "space")) {
                    return;
                }
                if (candidateListener != null) {
                    candidateListener.onCandidatesCleared();
                }
            }
            if (IMDecoderService.getCandCount() > 0) {
                IMDecoderService.selectCand(0);
            }
            // The cloud "space" event is sent only for paths that actually inserted a space on
            // non-pinyin layouts.
            CloudRecommendManager.getInstance().sendEvent("action", "space");
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error in onSpacePressed" + e);
        }
    }

    /**
     * 回车键处理
     */
    public void onEnterPressed() {
        try {
            // 翻译模式处理
            if (KeyboardConfig.getInstance().isTranslatorActive) {
                if (translatorSession != null) {
                    if (translatorSession.isActive()) {
                        InputConnection inputConnection = translatorSession.getInputConnection();
                        if (inputConnection != null) {
                            performEditorEnter(inputConnection);
                        }
                        resetInputState();
                        return;
                    }
                    translatorSession.onEnterPressed();
                }
                resetInputState();
                return;
            }

            if (getInputConnection() == null) {
                return;
            }

            // On pinyin layouts with pending decoder input, enter commits the raw composing
            // letters rather than a converted candidate.
            if (tryCommitComposing()) {
                return;
            }

            // 非拼音布局先尝试上屏首选候选
            if (!isPinyinLayout() && commitFirstCandidate()) {
                return;
            }
            // Chinese letter-buffer layouts commit the raw letters and stop there. Non-Chinese
            // layouts already show the letters, so they only clear composing and go on to send
            // enter.
            if (composing && composingBuffer.length() > 0) {
                if (!isNonChineseLayout()) {
                    commitComposing();
                    return;
                }
                clearComposing();
            }

            // Reaches here only when nothing was committed above. It performs the editor's action
            // or a raw enter key, as chosen by performEditorEnter.
            sendEnterAction();
            composingBuffer.setLength(0);
            if (candidateListener != null) {
                candidateListener.onCandidatesCleared();
            }
            if (IMDecoderService.getCandCount() > 0) {
                IMDecoderService.selectCand(0);
            }
            CloudRecommendManager.getInstance().sendEvent("action", "enter");
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error in onEnterPressed" + e);
        }
    }

    /**
     * 长按删除（连续删除）
     */
    public void onLongPressDelete() {
        // 删除前回调
        if (preDeleteCallback != null) {
            try {
                preDeleteCallback.run();
            } catch (Exception ignore) {
            }
        }
        InputConnection ic = getInputConnection();
        if (ic == null) return;

        // Candidates are cleared before any deletion, so continuous deletes never show stale
        // suggestions.
        candidateListener.onCandidatesCleared();
        try {
            // 翻译模式处理
            if (translatorSession != null && translatorSession.isActive()) {
                InputConnection inputConnection = translatorSession.getInputConnection();
                if (inputConnection != null) {
                    sendDeleteKey(inputConnection);
                    resetInputState();
                    return;
                }
            }

            // Long-press deletes one buffered unit per call. It never calls the decoder backspace,
            // unlike deleteBackward.
            boolean nonChineseLayout = isNonChineseLayout();

            // 有输入状态，删除当前音节/字符
            if (composing && composingBuffer.length() > 0) {
                composingBuffer.deleteCharAt(composingBuffer.length() - 1);
                if (nonChineseLayout) {
                    handleDeleteKey();
                }
                // The buffer has just become empty, so the whole composing state is reset here.
                if (composingBuffer.length() == 0) {
                    // 删掉最后一个音节时，整个组词状态归零
                    resetInputState();
                } else {
                    refreshCandidates();
                }
            } else {
                handleDeleteKey();
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error in onLongPressDelete" + e);
        } finally {
            notifyContentChanged();
        }
        // Runs after the finally block, so the decoder is re-pointed at index 0 even when the
        // deletion threw.
        if (IMDecoderService.getCandCount() > 0) {
            IMDecoderService.selectCand(0);
        }
    }

    /**
     * 音节栏点选：选中已识别音节
     */
    public void onSyllableSelected(int index) {
        // Only the nine-grid layout has a syllable bar, and out-of-range indexes are ignored. The
        // choice is made in the decoder, and the buffer and candidates are re-read from it.
        if (!isNineGridLayout()) {
            return;
        }
        if (index < 0 || index >= IMDecoderService.getSyllableNum()) {
            return;
        }
        IMDecoderService.selectSyllable(index);
        syncComposingFromDecoder();
        refreshCandidates();
    }

    /**
     * True only for the nine-grid Chinese layout tag; false before the skin is initialized.
     */
    private boolean isNineGridLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        return KeyboardTagCategory.isChineseNineGrid(config.getSafeCurrentLayoutTag());
    }

    private boolean isChineseStandardLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        return KeyboardTagCategory.isChineseStandard(config.getSafeCurrentLayoutTag());
    }

    /**
     * The two layouts whose composing text is owned by the native decoder instead of
     * composingBuffer.
     */
    private boolean isPinyinLayout() {
        return isChineseStandardLayout() || isNineGridLayout();
    }

    /**
     * The decoder's input string overwrites the buffer. composing is set from the decoder's state,
     * not from the buffer, so it can stay true with an empty buffer while candidates remain.
     */
    private void syncComposingFromDecoder() {
        if (!isPinyinLayout()) return;
        String pinyinBuffer = IMDecoderService.getInputString();
        composingBuffer.setLength(0);
        if (!TextUtils.isEmpty(pinyinBuffer)) {
            composingBuffer.append(pinyinBuffer);
        }
        composing = IMDecoderService.hasKeyInput() || IMDecoderService.getCandCount() > 0;
    }

    /**
     * Returns false without touching anything when the decoder has neither keys nor candidates, so
     * the caller falls back to an ordinary delete.
     */
    private boolean handleDecoderBackspace() {
        if (!isPinyinLayout()) {
            return false;
        }
        if (getInputConnection() == null) {
            return false;
        }
        if (!IMDecoderService.hasKeyInput() && IMDecoderService.getCandCount() <= 0) {
            return false;
        }
        IMDecoderService.keyInput(134);
        syncComposingFromDecoder();
        refreshCandidates();
        return true;
    }

    /**
     * Selecting a candidate may only narrow the decoder's input. Text is committed only when the
     * decoder allows it and returns a non-empty commit string. The method returns true for any
     * valid index, even when nothing was committed, and re-syncs the buffer and candidates either
     * way.
     */
    private boolean commitDecoderCandidate(int index) {
        if (!isPinyinLayout()) {
            return false;
        }
        if (getInputConnection() == null) {
            return false;
        }
        if (index < 0 || index >= IMDecoderService.getCandCount()) {
            return false;
        }
        IMDecoderService.selectCand(index);
        String commitText = null;
        if (IMDecoderService.allowCommit()) {
            commitText = IMDecoderService.getCommitString();
        }
        if (!TextUtils.isEmpty(commitText)) {
            if (safeCommitText(commitText, "chinese_pinyin_candidate")) {
                CloudRecommendManager.getInstance().sendEvent("word", commitText);
            }
        }
        syncComposingFromDecoder();
        refreshCandidates();
        return true;
    }

    /**
     * Finds the first decoder candidate exactly equal to the text. A miss returns false so the
     * caller can try its other paths.
     */
    private boolean commitCandidateByText(String text) {
        if (!isPinyinLayout() || TextUtils.isEmpty(text)) {
            return false;
        }
        int idx = -1;
        for (int i = 0; i < IMDecoderService.getCandCount(); i++) {
            String cand = IMDecoderService.getCandString(i);
            if (text.equals(cand)) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            return false;
        }
        return commitDecoderCandidate(idx);
    }

    /**
     * 获取候选词列表
     */
    public List getChineseWords() {
        // Returns an empty list unless a pinyin layout has pending decoder keys; empty candidate
        // strings are skipped.
        List list = new ArrayList<>();
        if (!isPinyinLayout() || !IMDecoderService.hasKeyInput()) {
            return list;
        }
        int count = IMDecoderService.getCandCount();
        for (int i = 0; i < count; i++) {
            String cand = IMDecoderService.getCandString(i);
            if (!TextUtils.isEmpty(cand)) {
                list.add(cand);
            }
        }
        return list;
    }

    public void reset() {
        resetInputState();
    }

    /**
     * Uyghur input is first normalized and may get a word-initial prefix, so everything below sees
     * the adjusted text.
     */
    public void onKeyInput(String originalText) {
        String text = applyUyghurInitial(normalizeUyghurText(originalText));
        AppLogger.tag("ZenriRixManager").info("onKeyInput called with text: " + loggableText(text));
        if (getInputConnection() == null || text == null) {
            AppLogger.tag("ZenriRixManager").warn("InputConnection or text is null");
            return;
        }

        try {
            boolean chineseStandard = isChineseStandardLayout();
            boolean nineGrid = isNineGridLayout();
            boolean pinyinLayout = chineseStandard || nineGrid;
            // The decoder is synced first, so the composing flag used in the checks below reflects
            // the decoder and not a stale buffer.
            if (pinyinLayout) {
                syncComposingFromDecoder();
            }

            AppLogger.tag("ZenriRixManager").info("onKeyInput: " + loggableText(text) + ", composing: " + composing);

            // Nine-grid keys go straight to the decoder. "ABC" or "2" maps to code 50; the buffer
            // and candidates are then re-read from the decoder.
            if (nineGrid) {
                Integer keyCode = mapNumberKey(text);
                if (keyCode != null) {
                    // A separator key (39) with no pending decoder input is dropped rather than
                    // starting composing with a separator.
                    if (keyCode.intValue() == 39 && !IMDecoderService.hasKeyInput()) {
                        return;
                    }
                    IMDecoderService.keyInput(keyCode);
                    syncComposingFromDecoder();
                    refreshCandidates();
                    if (composingBuffer.length() > 0) {
                        CloudRecommendManager.getInstance().sendEvent("input", composingBuffer.toString());
                    }
                    return;
                }
            }

            if (isStandaloneApostrophe(text)) {
                commitText(text);
                return;
            }

            // A non-letter key while a Chinese word is composing first commits the top candidate,
            // then continues to be handled as its own input below.
            if (isNonLetterInput(text)) {
                commitFirstCandidate();
            }

            // With cloud recommendation on, '@' or an email character after it is committed and
            // mirrored in the buffer; the local suggestion path below is used only when cloud
            // recommendation is off.
            if (isCloudEmailTrigger(text) && appendComposingText(text)) {
                return;
            }
            if (isEmailTrigger(text) && appendEnglishComposing(text)) {
                return;
            }

            // Runs of digits and keys starting with a separator are committed as they are, which
            // also resets composing inside commitText.
            if (isDigits(text)) {
                commitText(text);
                return;
            }

            char first = text.charAt(0);
            if (isSeparator(first)) {
                commitText(text);
                return;
            }

            // ✅ 判断是否需要显示候选
            if (!shouldShowCandidates()) {
                commitText(text);
                candidateListener.onCandidatesCleared();
                return;
            }

            // ✅ 是否非中文布局
            boolean isNonChineseLayout = isNonChineseLayout();

            // ✅ 本地候选直通模式由业务词典给候选；输入引擎只需要继续同步原始字母。
            if (!chineseStandard) {
                if (isNonChineseLayout) {
                    if (!safeCommitText(text, "composing")) {
                        return;
                    }
                    composingBuffer.append(text);
                    composing = true;
                } else {
                    // ✅ 中文布局继续延迟上屏，等待候选
                    composingBuffer.append(text);
                    composing = true;
                    AppLogger.tag("ZenriRixManager").info("Chinese composing active, skip editor sync, text: "
                            + loggableText(composingBuffer.toString()));
                }
            } else {
                composing = true;
                AppLogger.tag("ZenriRixManager").info("Chinese standard pinyin composing active, defer composingText sync to decoder");
            }

            // Non-Chinese keys always go to the decoder. Chinese keys go only when every character
            // is an ASCII letter or apostrophe, and local-dictionary layouts never feed the
            // decoder.
            boolean isCommon = !isChineseLayout() || isAllLettersOrApostrophe(text);
            boolean useLocalBackend = isLocalDictLayout();
            if (isCommon && !useLocalBackend) {
                // Only one- or two-character texts are fed, one char at a time after
                // normalization; for example "A" on a Chinese layout is sent as 'a'.
                if (text.length() == 1) {
                    char normalized = normalizeChar(text.charAt(0));
                    IMDecoderService.keyInput(normalized);
                } else if (text.length() == 2) {
                    IMDecoderService.keyInput(normalizeChar(text.charAt(0)));
                    IMDecoderService.keyInput(normalizeChar(text.charAt(1)));
                }
            }
            if (pinyinLayout) {
                syncComposingFromDecoder();
            }
            refreshCandidates();
            if (composingBuffer.length() > 0) {
                CloudRecommendManager.getInstance().sendEvent("input", composingBuffer.toString());
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error in onKeyInput" + e);
            // Any failure while handling a key drops all composing state, so buffer and decoder
            // are not left out of step.
            resetInputState();
        }
    }

    // 密码框内不把输入内容写进日志
    private String loggableText(String text) {
        return isPasswordField() ? "***" : text;
    }

    private boolean isNonChineseLayout() {
        return !isChineseLayout();
    }

    /**
     * Uses the config flag, while canShowCandidates reads the stored preference; both allow
     * Chinese layouts and forbid Cyrillic ones.
     */
    private boolean shouldShowCandidates() {
        if (isCyrillicLayout()) {
            return false;
        }
        if (isChineseLayout()) {
            return true;
        }
        KeyboardConfig config = KeyboardConfig.getInstance();
        return config != null && config.isShowCandidates;
    }

    /**
     * Only Chinese layouts change the char: A to Z become lowercase and curly single quotes become
     * a straight apostrophe. Other layouts pass the char unchanged.
     */
    private char normalizeChar(char charAt) {
        char normalized = charAt;
        if (isChineseLayout() && charAt >= 'A' && charAt <= 'Z') {
            normalized = Character.toLowerCase(charAt);
        }
        if (isChineseLayout() && (normalized == '’' || normalized == '‘')) {
            normalized = '\'';
        }
        return normalized;
    }

    /**
     * 删除光标前一个字符
     */
    private void handleDeleteKey() {
        // While the translator flag is set but its session is inactive, the char is removed with
        // deleteSurroundingText; every other case sends a DEL key event to the editor.
        if (KeyboardConfig.getInstance().isTranslatorActive) {
            TranslatorSession session = translatorSession;
            if (session != null && !session.isActive()) {
                deleteCharBeforeCursor();
                return;
            }
        }
        sendBackspace();
    }

    // 直接删除光标前的字符，代理对整体删除
    private void deleteCharBeforeCursor() {
        if (getInputConnection() == null) {
            return;
        }
        // Reads two chars so that an emoji stored as a surrogate pair is removed whole (2 units)
        // rather than leaving half a pair; otherwise one unit is deleted.
        CharSequence before = getInputConnection().getTextBeforeCursor(2, 0);
        if (before != null && before.length() == 2
                && Character.isSurrogatePair(before.charAt(0), before.charAt(1))) {
            getInputConnection().deleteSurroundingText(2, 0);
            return;
        }
        getInputConnection().deleteSurroundingText(1, 0);
    }

    /**
     * Looks at up to 30 chars before the cursor. If they end in an ASCII-letters-only word, such
     * as "hi there", the current candidates are kept. Text ending in a space, a separator or a
     * word like "abc1" clears them.
     */
    private void updateCandidatesFromCursor() {
        if (getInputConnection() != null && candidateListener != null) {
            CharSequence textBeforeCursor = getInputConnection().getTextBeforeCursor(30, 0);
            if (textBeforeCursor != null && textBeforeCursor.length() != 0) {
                String text = textBeforeCursor.toString();
                char lastChar = text.charAt(text.length() - 1);
                if (!Character.isWhitespace(lastChar) && !isSeparator(lastChar)) {
                    String[] lastWord = text.split("\\s+");
                    if (lastWord.length > 0) {
                        String string = lastWord[lastWord.length - 1];
                        if (!string.isEmpty() && isLettersOnly(string)) {
                            AppLogger.tag("ZenriRixManager").info("Found last word: " + loggableText(string));
                            return;
                        }
                    }
                    candidateListener.onCandidatesCleared();
                    return;
                }
            }
            candidateListener.onCandidatesCleared();
        }
    }

    /**
     * Same rule as updateCandidatesFromCursor, applied to the given connection, such as a
     * translator field, instead of the editor's.
     */
    private void updateCandidatesFromConnection(InputConnection connection) {
        if (connection != null && candidateListener != null) {
            CharSequence textBeforeCursor = connection.getTextBeforeCursor(30, 0);
            if (textBeforeCursor != null && textBeforeCursor.length() != 0) {
                String text = textBeforeCursor.toString();
                char lastChar = text.charAt(text.length() - 1);
                if (!Character.isWhitespace(lastChar) && !isSeparator(lastChar)) {
                    String[] lastWord = text.split("\\s+");
                    if (lastWord.length > 0) {
                        String string = lastWord[lastWord.length - 1];
                        if (!string.isEmpty() && isLettersOnly(string)) {
                            AppLogger.tag("ZenriRixManager").info("Found last word: " + loggableText(string));
                            return;
                        }
                    }
                    candidateListener.onCandidatesCleared();
                    return;
                }
            }
            candidateListener.onCandidatesCleared();
        }
    }

    /**
     * 检查光标前后文本是否都为空
     */
    public boolean isCursorInEmptyText() {
        // False when there is no connection. Otherwise true only if there is no char on either
        // side of the cursor; a null read counts as empty.
        InputConnection ic = getInputConnection();
        if (ic == null) {
            return false;
        }

        CharSequence textBeforeCursor = ic.getTextBeforeCursor(1, 0);
        CharSequence textAfterCursor = ic.getTextAfterCursor(1, 0);

        return (textBeforeCursor == null || textBeforeCursor.length() == 0) &&
                (textAfterCursor == null || textAfterCursor.length() == 0);
    }

    /**
     * 重置输入状态
     */
    private void resetInputState() {
        // Clearing the candidates first, even if the listener throws, keeps a half-reset from
        // showing old candidates.
        try {
            if (candidateListener != null) {
                candidateListener.onCandidatesCleared();
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error in reset" + e);
        }

        // 失效异步候选请求，避免取消后晚到结果闪回候选栏。
        incrementRequestSeq();
        // 重置输入引擎
        InputEngineLoader.reset();
        // The buffer, composing flag and syllable bar are cleared before the composing view is
        // redrawn, so the view reads the emptied state.
        composingBuffer.setLength(0);
        composing = false;
        clearSyllables();
        AppLogger.tag("ZenriRixManager").info("Input state reset");
        updateComposingView();
        if (IMDecoderService.getCandCount() > 0) {
            IMDecoderService.selectCand(0);
        }
    }

    // 中文候选词上屏并清空组词状态
    private boolean commitChineseCandidate(String candidate) {
        // Returns false when the commit fails, leaving the buffer as it was. On success only the
        // buffer and the view are cleared, not the decoder.
        if (TextUtils.isEmpty(candidate) || getInputConnection() == null) {
            return false;
        }

        try {
            if (!safeCommitText(candidate, "chinese_candidate")) {
                return false;
            }

            // 清空组词状态
            composingBuffer.setLength(0);
            composing = false;
            updateComposingView();

            return true;
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error committing Chinese candidate" + e);
            return false;
        }
    }

    // 提交候选词 + 一个空格，然后将组词区清空
    private boolean commitCandidateWithSpace(String text) {
        // On non-Chinese layouts the typed letters are already in the editor, so they are deleted
        // before the candidate goes in. With buffer "helo" and text "hello", four chars are
        // removed and "hello " is committed.
        if (text == null || getInputConnection() == null) return false;

        try {
            // 如果有组词区内容，先删除组词区
            if (composing && composingBuffer.length() > 0) {
                getInputConnection().deleteSurroundingText(composingBuffer.length(), 0);
            }

            if (!safeCommitText(text + " ", "non_chinese_candidate")) {
                return false;
            }

            composingBuffer.setLength(0);
            composing = false;
            return true;
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error committing candidate" + e);
            return false;
        }
    }

    /**
     * Deletes the mirrored "local@prefix" text before inserting the full address. With buffer
     * "bob@q", five chars are removed and the picked "bob@…" address is committed, then composing
     * and pending lookups are cleared.
     */
    private boolean commitEmailSuggestion(String text) {
        if (getInputConnection() == null) {
            return false;
        }

        try {
            if (composing && composingBuffer.length() > 0) {
                getInputConnection().deleteSurroundingText(composingBuffer.length(), 0);
            }

            if (!safeCommitText(text, "non_chinese_candidate")) {
                return false;
            }

            incrementRequestSeq();
            InputEngineLoader.reset();
            clearComposing();
            if (candidateListener != null) {
                candidateListener.onCandidatesCleared();
            }
            return true;
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Error committing email suggestion" + e);
            return false;
        }
    }

    /**
     * 第一个候选词上屏并清空组词区
     */
    public boolean commitFirstCandidate() {
        // Non-Chinese layouts, and decoders with no candidates, return false so callers fall back
        // to their own handling.
        if (!isChineseLayout() || IMDecoderService.getCandCount() <= 0) {
            return false;
        }

        // Pinyin layouts commit through the decoder, and only when it has pending keys.
        if (isPinyinLayout()) {
            if (!IMDecoderService.hasKeyInput()) {
                return false;
            }
            return commitDecoderCandidate(0);
        }

        // Other Chinese layouts need an active buffer and a non-empty first candidate. On success
        // the candidate is committed, the decoder choice is updated and the engine is reset.
        if (!composing) {
            return false;
        }

        String firstCandidate = IMDecoderService.getCandString(0);
        if (TextUtils.isEmpty(firstCandidate)) {
            return false;
        }

        if (commitChineseCandidate(firstCandidate)) {
            selectCandidate(firstCandidate);
            InputEngineLoader.reset();
            return true;
        }
        return false;
    }

    /**
     * After a commit, local-dictionary layouts look up association candidates for the committed
     * word. Other layouts tell the decoder which candidate was taken and show its follow-up list,
     * or reset when it has none.
     */
    private void selectCandidate(String text) {
        if (text == null) {
            return;
        }

        // 隐藏组词栏
        clearComposingView();

        // 上屏后按已上屏词加载联想候选
        if (isLocalDictLayout()) {
            incrementRequestSeq();
            loadWordDictCandidates(text);
            return;
        }

        int index = 0;
        int count = IMDecoderService.getCandCount();
        for (; index < count; index++) {
            if (text.equals(IMDecoderService.getCandString(index))) {
                break;
            }
        }
        // A text the decoder does not list (for example a cloud word) selects index 0.
        if (index >= count) {
            index = 0;
        }

        IMDecoderService.selectCand(index);

        if (IMDecoderService.getCandCount() > 0) {
            // At most 30 follow-up candidates are shown.
            int size = Math.min(IMDecoderService.getCandCount(), 30);
            candidates.clear();
            for (int i = 0; i < size; i++) {
                candidates.add(IMDecoderService.getCandString(i));
            }
            if (null != candidateListener) {
                showCandidates(candidates);
            }
        } else {
            resetInputState();
        }
    }

    /**
     * 仅提交组词区内容（原始字母，如 "hello"），不带候选词
     */
    private void commitComposing() {
        // Non-Chinese layouts already put the letters in the editor while typing, so only the
        // state is reset. Chinese layouts commit the buffered letters through commitText.
        if (composing && composingBuffer.length() > 0) {
            if (isNonChineseLayout()) {
                // 输入期已同步过真实文本时，收尾只清 pre-edit，不再重复上屏导致叠字。
                resetInputState();
                return;
            }
            commitText(composingBuffer.toString());
        }
    }

    /**
     * Applies only when a pinyin decoder has pending keys and a non-empty input string after
     * syncing; it then commits those letters and returns true.
     */
    private boolean tryCommitComposing() {
        if (!isPinyinLayout()) {
            return false;
        }
        if (!IMDecoderService.hasKeyInput()) {
            return false;
        }
        syncComposingFromDecoder();
        if (!composing || composingBuffer.length() == 0) {
            return false;
        }
        commitComposing();
        return true;
    }

    /**
     * Replaces an auto-committed handwriting char when the text before the cursor still matches
     * it. For example, "a" was auto-committed and "b" is picked: one char is deleted and "b" is
     * committed, and if that commit fails "a" is written back. Picking the same char counts as
     * committed with no edit, and a moved cursor just inserts.
     */
    private void commitHandwriting(String text) {
        if (TextUtils.isEmpty(text) || getInputConnection() == null) return;

        boolean committed = false;
        boolean needRestore = false;
        try {
            if (handwritingActive && !TextUtils.isEmpty(handwritingText)) {
                if (text.equals(handwritingText)) {
                    committed = true;
                } else {
                    int len = handwritingText.length();
                    CharSequence before = getInputConnection().getTextBeforeCursor(len, 0);
                    if (before != null && before.toString().contentEquals(handwritingText)) {
                        getInputConnection().deleteSurroundingText(len, 0);
                        needRestore = true;
                        committed = safeCommitText(text, "handwriting");
                    } else {
                        committed = safeCommitText(text, "handwriting");
                    }
                }
            } else {
                committed = safeCommitText(text, "handwriting");
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("handwriting commit failed: " + e);
        }

        // On failure the handwriting state is kept, so a later pick can still replace the char.
        if (!committed) {
            if (needRestore && !TextUtils.isEmpty(handwritingText)) {
                safeCommitText(handwritingText, "handwriting_restore");
            }
            return;
        }

        clearHandwriting();
        clearComposing();
        clearComposingView();
        if (candidateListener != null) {
            candidateListener.onCandidatesCleared();
        }
    }

    /**
     * Retries once on a connection from refreshConnection, which may be the same one. Results are
     * read the same way as in safeCommitText, except that nothing is retried further.
     */
    private boolean retryCommitText(InputConnection ownerConnection, String text, String reason, long startAt) {
        InputConnection retryConnection = refreshConnection(ownerConnection);
        if (retryConnection == null) {
            return false;
        }
        try {
            if (retryConnection.commitText(text, 1)) {
                logCommitResult("retry_success", reason, text, startAt, null);
                return true;
            }
            int state = checkCommitState(retryConnection, text);
            if (state == 1) {
                logCommitResult("retry_false_but_inserted", reason, text, startAt, null);
                return true;
            }
            if (state == 2) {
                logCommitResult("retry_failed_not_inserted", reason, text, startAt, null);
                return false;
            }
            logCommitResult("retry_failed_unknown", reason, text, startAt, null);
            return false;
        } catch (Exception retryException) {
            int state = checkCommitState(retryConnection, text);
            if (state == 1) {
                logCommitResult("retry_exception_but_inserted", reason, text, startAt, retryException);
                return true;
            }
            logCommitResult("retry_exception", reason, text, startAt, retryException);
            return false;
        }
    }

    /**
     * commitText's result is not taken on its own. When it reports false or throws, the last chars
     * before the cursor are compared with the text: state 1 means it is there, 2 means it is not,
     * 3 means the check failed. Only state 2 triggers a retry, so a commit whose outcome can't be
     * checked is never repeated.
     */
    private boolean safeCommitText(String text, String reason) {
        if (text == null) {
            return false;
        }
        InputConnection ownerConnection = getInputConnection();
        if (ownerConnection == null) {
            AppLogger.tag("ZenriRixManager").warn("safeCommitText skipped, InputConnection is null, reason=" + reason);
            return false;
        }
        long startAt = SystemClock.uptimeMillis();
        try {
            if (ownerConnection.commitText(text, 1)) {
                logCommitResult("success", reason, text, startAt, null);
                return true;
            }
            int state = checkCommitState(ownerConnection, text);
            if (state == 1) {
                logCommitResult("false_but_inserted", reason, text, startAt, null);
                return true;
            }
            if (state == 2 && retryCommitText(ownerConnection, text, reason, startAt)) {
                return true;
            }
            if (state == 2) {
                logCommitResult("failed_not_inserted", reason, text, startAt, null);
                return false;
            }
            logCommitResult("failed_unknown", reason, text, startAt, null);
            return false;
        } catch (Exception exception) {
            int state = checkCommitState(ownerConnection, text);
            if (state == 1) {
                logCommitResult("exception_but_inserted", reason, text, startAt, exception);
                return true;
            }
            if (state == 2 && retryCommitText(ownerConnection, text, reason, startAt)) {
                return true;
            }
            logCommitResult("exception", reason, text, startAt, exception);
            return false;
        }
    }

    /**
     * Skipped when there is no provider or the translator flag is set. A different non-null
     * connection is stored, so later calls also use it.
     */
    private InputConnection refreshConnection(InputConnection ownerConnection) {
        if (connectionProvider == null || KeyboardConfig.getInstance().isTranslatorActive) {
            return ownerConnection;
        }
        try {
            InputConnection freshConnection = connectionProvider.provide();
            if (freshConnection != null && freshConnection != ownerConnection) {
                storeConnection(freshConnection);
                return freshConnection;
            }
        } catch (Exception exception) {
            AppLogger.tag("ZenriRixManager").warn("refresh InputConnection for retry failed: " + exception);
        }
        return ownerConnection;
    }

    /**
     * Returns 3 for no connection, empty text, a null read or an exception. Otherwise it reads
     * text.length() chars and returns 1 when they end with the text and 2 when they don't.
     */
    private int checkCommitState(InputConnection ownerConnection, String text) {
        if (ownerConnection == null || TextUtils.isEmpty(text)) {
            return 3;
        }
        try {
            CharSequence before = ownerConnection.getTextBeforeCursor(text.length(), 0);
            if (before == null) {
                return 3;
            }
            return before.toString().endsWith(text) ? 1 : 2;
        } catch (Exception exception) {
            AppLogger.tag("ZenriRixManager").warn("check committed text state failed: " + exception);
            return 3;
        }
    }

    /**
     * Plain successes are logged only when slower than 16 ms; every other state is always a
     * warning. The text is masked in password fields and otherwise shown as code points.
     */
    private void logCommitResult(String state, String reason, String text, long startAt, Exception exception) {
        long costMs = SystemClock.uptimeMillis() - startAt;
        String layoutTag = KeyboardConfig.getInstance().getSafeCurrentLayoutTag();
        String packageName = editorInfo == null ? "" : editorInfo.packageName;
        int inputType = editorInfo == null ? 0 : editorInfo.inputType;
        String message = "safeCommitText " + state
                + ", reason=" + reason
                + ", layout=" + layoutTag
                + ", package=" + packageName
                + ", inputType=" + inputType
                + ", text=" + (isPasswordField() ? "***" : describeText(text))
                + ", elapsedMs=" + costMs;
        if (exception != null) {
            message = message + ", exception=" + exception;
        }
        if ("success".equals(state)) {
            if (costMs > 16) {
                AppLogger.tag("ZenriRixManager").info(message);
            }
            return;
        }
        AppLogger.tag("ZenriRixManager").warn(message);
    }

    /**
     * Lists UTF-16 length and code points, so "hi" becomes "len=2, cps=U+68,U+69". A surrogate
     * pair adds 2 to len but one code point.
     */
    private String describeText(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("len=").append(text.length()).append(", cps=");
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (i > 0) {
                builder.append(',');
            }
            builder.append("U+").append(Integer.toHexString(codePoint).toUpperCase(Locale.ROOT));
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private void sendEnterAction() {
        performEditorEnter(getInputConnection());
    }

    /**
     * A null editorInfo, a null input class, or the no-enter-action flag sends a raw enter key.
     * Next, a custom action label with a non-zero id runs that id. Otherwise the action in
     * imeOptions runs, unless it is NONE or UNSPECIFIED, in which case a raw enter key is sent.
     */
    private void performEditorEnter(InputConnection ic) {
        if (ic == null) {
            return;
        }

        if (editorInfo == null) {
            sendKeyCode(ic, KeyEvent.KEYCODE_ENTER);
            return;
        }

        int inputType = editorInfo.inputType;
        int imeOptions = editorInfo.imeOptions;
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        boolean actionAllowed = inputClass != 0 && (imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0;
        if (!actionAllowed) {
            sendKeyCode(ic, KeyEvent.KEYCODE_ENTER);
            return;
        }

        if (!TextUtils.isEmpty(editorInfo.actionLabel) && editorInfo.actionId != 0) {
            ic.performEditorAction(editorInfo.actionId);
            return;
        }

        int action = imeOptions & EditorInfo.IME_MASK_ACTION;
        if (action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            sendKeyCode(ic, KeyEvent.KEYCODE_ENTER);
        }
    }

    /**
     * Sends a down and an up event sharing the same down time, marked as coming from the soft
     * keyboard.
     */
    private void sendKeyCode(InputConnection ic, int keyCode) {
        if (ic == null) {
            return;
        }
        long eventTime = SystemClock.uptimeMillis();
        ic.sendKeyEvent(new KeyEvent(
                eventTime,
                eventTime,
                KeyEvent.ACTION_DOWN,
                keyCode,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
        ));
        ic.sendKeyEvent(new KeyEvent(
                eventTime,
                SystemClock.uptimeMillis(),
                KeyEvent.ACTION_UP,
                keyCode,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
        ));
    }

    private void sendBackspace() {
        InputConnection ic = getInputConnection();
        sendDeleteKey(ic);
    }

    /**
     * Same down/up pair as sendKeyCode, fixed to the DEL key code.
     */
    private void sendDeleteKey(InputConnection ic) {
        if (ic == null) {
            return;
        }
        long eventTime = SystemClock.uptimeMillis();
        ic.sendKeyEvent(new KeyEvent(
                eventTime,
                eventTime,
                KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
        ));
        ic.sendKeyEvent(new KeyEvent(
                eventTime,
                SystemClock.uptimeMillis(),
                KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DEL,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
        ));
    }

    // 九宫格按键映射为解码器输入字符：撇号 (39) 或数字字符 '2'..'9' (50..57)
    private Integer mapNumberKey(String text) {
        // Input is trimmed and upper-cased first, so " abc " maps like "ABC". Anything that is not
        // a digit label or a letter group returns null and is handled as ordinary input.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim().toUpperCase(Locale.ROOT);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        switch (value) {
            case "1":
            case "0":
                return 39;
            case "2":
            case "ABC":
                return 50;
            case "3":
            case "DEF":
                return 51;
            case "4":
            case "GHI":
                return 52;
            case "5":
            case "JKL":
                return 53;
            case "6":
            case "MNO":
                return 54;
            case "7":
            case "PQRS":
                return 55;
            case "8":
            case "TUV":
                return 56;
            case "9":
            case "WXYZ":
                return 57;
            default:
                return null;
        }
    }

    /**
     * 刷新候选词
     */
    private void refreshCandidates() {
        // The composing view is redrawn before any early return. The candidate source is then
        // chosen in order: pinyin decoder, local dictionary, local email suggestions, the decoder
        // list, and finally prediction-only candidates.
        updateComposingView();
        if (candidateListener == null) return;
        if (!canShowCandidates()) {
            candidateListener.onCandidatesCleared();
            return;
        }
        if (isPinyinLayout()) {
            updateNineGridCandidates();
            return;
        }

        if (isLocalDictLayout()) {
            fetchCloudCandidates();
            return;
        }

        if (!composing || composingBuffer.length() <= 0) {
            candidateListener.onCandidatesCleared();
            return;
        }

        // After a single '@' on English layouts the decoder list is not used: either email
        // suggestions show or the bar is cleared.
        if (hasSingleAt()) {
            if (canShowEmailSuggestions() && showEmailSuggestions()) {
                return;
            }
            candidateListener.onCandidatesCleared();
            return;
        }
        int engineCount = IMDecoderService.getCandCount();
        if (engineCount <= 0) {
            if (showFallbackCandidates()) {
                return;
            }
            candidateListener.onCandidatesCleared();
            return;
        }
        // Up to 30 decoder candidates are copied; null entries are kept as they come.
        int shown = Math.min(engineCount, 30);
        candidates.clear();
        for (int i = 0; i < shown; i++) {
            String cand = IMDecoderService.getCandString(i);
            candidates.add(cand);
        }

        if (candidates.isEmpty()) {
            if (showFallbackCandidates()) {
                return;
            }
            candidateListener.onCandidatesCleared();
        } else {
            showCandidates(candidates);
        }
    }

    /**
     * Used for both pinyin layouts, but only nine-grid with pending keys shows the syllable bar.
     * Empty candidate strings are skipped, and at most 30 are shown.
     */
    private void updateNineGridCandidates() {
        syncComposingFromDecoder();
        if (isNineGridLayout()) {
            if (IMDecoderService.hasKeyInput()) {
                showSyllableBar();
            } else {
                clearSyllables();
            }
        } else {
            clearSyllables();
        }
        int total = IMDecoderService.getCandCount();
        if (total <= 0) {
            candidateListener.onCandidatesCleared();
            return;
        }
        int shown = Math.min(total, 30);
        candidates.clear();
        for (int i = 0; i < shown; i++) {
            String cand = IMDecoderService.getCandString(i);
            if (!TextUtils.isEmpty(cand)) {
                candidates.add(cand);
            }
        }
        showCandidates(candidates);
    }

    /**
     * Chinese layouts always allow candidates and Cyrillic ones never do. Other layouts follow the
     * stored preference.
     */
    private boolean canShowCandidates() {
        if (isCyrillicLayout()) {
            return false;
        }
        if (isChineseLayout()) {
            return true;
        }
        return KeyboardPreferences.getInstance(context).isShowCandidates();
    }

    /**
     * Every list shown here first goes through mergeCandidates, so a sentence prediction can be
     * added. The delete button is offered only while a pinyin decoder has pending keys.
     */
    @SuppressWarnings("UnusedAssignment")
    private void showCandidates(List values) {
        CandidateListener listener = candidateListener;
        if (listener == null) {
            return;
        }
        List list = values;
        values = mergeCandidates(list);
        boolean showDelete = hasPinyinInput();
        listener.onCandidatesChanged(values, showDelete);
    }

    /**
     * Starts from an empty list, so this shows something only when mergeCandidates adds a sentence
     * prediction.
     */
    private boolean showFallbackCandidates() {
        List list = mergeCandidates(new ArrayList<>());
        if (list.isEmpty()) {
            return false;
        }
        showCandidates(list);
        return true;
    }

    /**
     * Hides the composing view only; the buffer and decoder stay as they are.
     */
    private void clearComposingView() {
        ComposingListener listener = composingListener;
        if (listener != null) {
            listener.onComposingCleared();
        }
    }

    /**
     * Empties the buffer and syllable bar without resetting the decoder, the engine or the
     * candidates.
     */
    private void clearComposing() {
        composingBuffer.setLength(0);
        composing = false;
        clearSyllables();
        updateComposingView();
    }

    /**
     * The text comes from the decoder's composing string, not from composingBuffer. Non-Chinese
     * layouts and an empty rendering hide the view.
     */
    private void updateComposingView() {
        ComposingListener listener = composingListener;
        if (listener == null) {
            return;
        }
        if (!isChineseLayout()) {
            listener.onComposingCleared();
            return;
        }
        Spanned text = buildComposingSpanned();
        if (!TextUtils.isEmpty(text)) {
            listener.onComposingChanged(text);
        } else {
            listener.onComposingCleared();
        }
    }

    
    /**
     * Removes the syllable override and tells the sync callback.
     */
    private void clearSyllables() {
        WordListScroller.setOverrideText(null);
        notifySyllables();
    }

    private void notifySyllables(String syllables) {
        WordListScroller.setOverrideText(syllables);
        notifySyllables();
    }

    /**
     * Runs the callback directly on the main thread and posts it from any other thread, so
     * listeners always run on the main thread.
     */
    private void notifySyllables() {
        Runnable runnable = syncCallback;
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Joins up to 10 decoder syllables with tabs, so three syllables a, b and c give "a\tb\tc". An
     * empty syllable leaves two tabs next to each other.
     */
    private void showSyllableBar() {
        int total = IMDecoderService.getSyllableNum();
        if (total <= 0) {
            clearSyllables();
            return;
        }
        int shown = Math.min(total, 10);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < shown; i++) {
            if (i > 0) {
                builder.append('\t');
            }
            String syllable = IMDecoderService.getSyllableString(i);
            if (!TextUtils.isEmpty(syllable)) {
                builder.append(syllable);
            }
        }
        notifySyllables(builder.toString());
    }

    /**
     * Builds HTML from the decoder's first composing string and marks each correction range with
     * an underline and a colour by type; type 4 replaces the range with "?".
     */
    private Spanned buildComposingSpanned() {
        String composing = "";
        if (IMDecoderService.hasKeyInput()) {
            composing = IMDecoderService.getComposingString(0);
        }
        if (composing.length() > 0) {
            ArrayList<IMDecoderService.CorrentItem> corrects = IMDecoderService.getCompCorrectInfo(0);
            // 按纠错类型给组词串对应区间加下划线和颜色
            for (int i = corrects.size() - 1; i >= 0; i--) {
                IMDecoderService.CorrentItem item = corrects.get(i);
                if (item.type == 0) {
                    composing = composing.substring(0, item.begin)
                            + "<u><font color=red>"
                            + composing.substring(item.begin, item.end)
                            + "</font></u>"
                            + composing.substring(item.end);
                } else if (item.type == 1) {
                    composing = composing.substring(0, item.begin)
                            + "<u><font color='#008000'>"
                            + composing.substring(item.begin, item.end)
                            + "</font></u>"
                            + composing.substring(item.end);
                } else if (item.type == 2) {
                    composing = composing.substring(0, item.begin)
                            + "<u><font color='#FF0000'>"
                            + composing.substring(item.begin, item.end)
                            + "</font></u>"
                            + composing.substring(item.end);
                } else if (item.type == 3) {
                    composing = composing.substring(0, item.begin)
                            + "<u><font color='#FF00FF'>"
                            + composing.substring(item.begin, item.end)
                            + "</font></u>"
                            + composing.substring(item.end);
                } else if (item.type == 4) {
                    // 该区间替换为 ?
                    composing = composing.substring(0, item.begin)
                            + "<u><font color='#FF9900'>?</font></u>"
                            + composing.substring(item.end);
                }
            }
            return Html.fromHtml(composing);
        } else {
            // An empty result makes updateComposingView hide the view.
            return Html.fromHtml("");
        }
    }

    /**
     * Looks up up to 30 dictionary entries for the given text in the background. Captures a new
     * generation, so any reset or newer lookup before the result arrives discards it.
     */
    private void loadWordDictCandidates(String pinyin) {
        OfflineWordEngine.WordPack pack = getWordDictLanguage();
        if (pack == null || candidateListener == null) {
            return;
        }
        ensureWordDictionary();
        int seq = ++requestSeq;
        executor.execute(() -> {
            List results = wordDictionary.getDictEntries(pack, pinyin, 30);
            mainHandler.post(() -> {
                if (seq != requestSeq || candidateListener == null) {
                    return;
                }
                if (results == null || results.isEmpty()) {
                    candidateListener.onCandidatesCleared();
                    return;
                }
                candidates.clear();
                candidates.addAll(results);
                showCandidates(candidates);
            });
        });
    }

    /**
     * Maps the Kazakh and Kirgiz layout tags to their word packs; any other layout returns null
     * and disables local lookups.
     */
    private OfflineWordEngine.WordPack getWordDictLanguage() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return null;
        }
        String tag = config.getSafeCurrentLayoutTag();
        if (KeyboardTagCategory.isKazakhKeyboard(tag)) {
            return OfflineWordEngine.WordPack.KAZAKH_AB;
        }
        if (KeyboardTagCategory.isKirgizKeyboard(tag)) {
            return OfflineWordEngine.WordPack.KIRGIZ_AB;
        }
        return null;
    }

    /**
     * 本地直通模式（哈萨克/吉尔吉斯）：候选由业务词典提供
     */
    private boolean isLocalDictLayout() {
        // Kazakh and Kirgiz layouts take candidates from the offline word engine and never feed
        // keys to the decoder.
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        String tag = config.getSafeCurrentLayoutTag();
        return KeyboardTagCategory.isKazakhKeyboard(tag)
                || KeyboardTagCategory.isKirgizKeyboard(tag);
    }

    // 判断是否是分隔符/标点（撇号除外，不需要显示候选）
    private boolean isSeparator(char c) {
        // Apostrophes (straight and curly), letters, digits and whitespace are not separators. So
        // ',' and '!' are separators, while 'a', ' ' and '\'' are not.
        return c != '\'' && c != '\u2019' && c != '\u2018'
                && !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
    }

    /**
     * Needs at least one digit, so the empty string is false.
     */
    private boolean isDigits(String text) {
        return text.matches("\\d+");
    }

    /**
     * ASCII letters only; accented or non-Latin words are false.
     */
    private boolean isLettersOnly(String s) {
        return s.matches("[a-zA-Z]+") && s.length() > 0;
    }

    private boolean isLetterOrApostrophe(char c) {
        return isApostrophe(c) ||
                (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * False for empty text. Otherwise every char must be an ASCII letter or one of the three
     * apostrophe forms.
     */
    private boolean isAllLettersOrApostrophe(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isLetterOrApostrophe(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean isApostrophe(char c) {
        return c == '\'' || c == '’' || c == '‘';
    }

    // 中文布局下没有组词或没有候选时，单独输入的撇号直接上屏
    private boolean isStandaloneApostrophe(String text) {
        // On Chinese layouts a lone apostrophe is committed as it is when there is no pending
        // input or the decoder has no candidates; otherwise it stays in the pinyin as a separator.
        if (!isChineseLayout() || TextUtils.isEmpty(text) || text.length() != 1) {
            return false;
        }
        if (!isApostrophe(text.charAt(0))) {
            return false;
        }
        boolean hasInput = isPinyinLayout()
                ? IMDecoderService.hasKeyInput()
                : composing && composingBuffer.length() > 0;
        boolean hasCandidates = IMDecoderService.getCandCount() > 0;
        return !hasInput || !hasCandidates;
    }

    /**
     * True when nothing precedes the cursor or the previous char is a space; false without a
     * connection.
     */
    private boolean isAtWordStart() {
        InputConnection ic = getInputConnection();
        if (ic == null) {
            return false;
        }
        CharSequence before = ic.getTextBeforeCursor(1, 0);
        return before == null || before.length() == 0 || before.charAt(before.length() - 1) == ' ';
    }

    /**
     * True only while a Chinese word is composing with decoder candidates (on pinyin layouts, with
     * pending keys too) and the key starts with something other than an ASCII letter or
     * apostrophe.
     */
    private boolean isNonLetterInput(String key) {
        if (!isChineseLayout() || TextUtils.isEmpty(key) || !composing || IMDecoderService.getCandCount() <= 0) {
            return false;
        }
        if (isPinyinLayout() && !IMDecoderService.hasKeyInput()) {
            return false;
        }
        char c = key.charAt(0);
        return !isLetterOrApostrophe(c);
    }

    private boolean hasPinyinInput() {
        return isPinyinLayout() && IMDecoderService.hasKeyInput();
    }

    /**
     * Only with quick input on and a Uyghur layout: one of the listed letters typed at a word
     * start gets U+0626 put in front of it.
     */
    private String applyUyghurInitial(String key) {
        if (key == null) {
            return null;
        }
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.isQuickInputEnabled) {
            return key;
        }
        if (!KeyboardTagCategory.isUyghurKeyboard(config.getSafeCurrentLayoutTag())) {
            return key;
        }
        if (isAtWordStart() && isUyghurLetter(key)) {
            return "\u0626" + key;
        }
        return key;
    }

    /**
     * The exact two-char key U+0626 U+200D (zero-width joiner) is reduced to U+0626; every other
     * key passes through.
     */
    private String normalizeUyghurText(String key) {
        if (key == null) {
            return null;
        }
        if ("\u0626\u200D".equals(key)) {
            return "\u0626";
        }
        return key;
    }

    private boolean isUyghurLetter(String key) {
        if (key == null || key.length() != 1) {
            return false;
        }
        switch (key) {
            case "\u0627": // alef
            case "\u0648": // waw
            case "\u0649": // alef maksura
            case "\u06C6": // oe
            case "\u06C7": // u
            case "\u06C8": // yu
            case "\u06D0": // e
            case "\u06D5": // ae
                return true;
            default:
                return false;
        }
    }

    private boolean isEnglishLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        String tag = config.getSafeCurrentLayoutTag();
        return KeyboardTagCategory.isEnglishStandard(tag)
                || KeyboardTagCategory.isEnglishLatin(tag);
    }

    private boolean isChineseLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        return KeyboardTagCategory.isChineseKeyboard(config.getSafeCurrentLayoutTag());
    }

    private boolean isCyrillicLayout() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        if (config == null || !config.hasInitializedSkin()) {
            return false;
        }
        String tag = config.getSafeCurrentLayoutTag();
        return KeyboardTagCategory.isCyrillicKazakh(tag)
                || KeyboardTagCategory.isCyrillicKirgiz(tag);
    }

    /**
     * Covers the text, visible, web and numeric password variations; without editorInfo it is
     * false.
     */
    private boolean isPasswordField() {
        if (editorInfo == null) {
            return false;
        }
        int inputType = editorInfo.inputType;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /**
     * Local email suggestions need an English layout, a listener, candidates allowed, no password
     * field and cloud recommendation off. With cloud recommendation on, isCloudEmailTrigger
     * handles email typing instead.
     */
    private boolean canShowEmailSuggestions() {
        if (candidateListener == null || !canShowCandidates() || isCloudRecommendEnabled()) {
            return false;
        }
        if (!isEnglishLayout()) {
            return false;
        }
        return !isPasswordField();
    }

    private boolean isCloudRecommendEnabled() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        return config != null && config.isShowCloudRecommend;
    }

    /**
     * With cloud recommendation on, '@' triggers only when a valid local part sits before the
     * cursor; other email chars trigger only once the buffer holds a single '@'.
     */
    private boolean isCloudEmailTrigger(String key) {
        if (TextUtils.isEmpty(key) || key.length() != 1) {
            return false;
        }
        if (!isCloudRecommendEnabled()) {
            return false;
        }
        if (!isEnglishLayout()) {
            return false;
        }
        if (isPasswordField()) {
            return false;
        }
        char c = key.charAt(0);
        if (c == '@') {
            return !TextUtils.isEmpty(readEmailLocalPart());
        }
        return isEmailChar(c) && hasSingleAt();
    }

    /**
     * Same trigger rule as isCloudEmailTrigger, but gated by canShowEmailSuggestions.
     */
    private boolean isEmailTrigger(String key) {
        if (TextUtils.isEmpty(key) || key.length() != 1) {
            return false;
        }
        if (!canShowEmailSuggestions()) {
            return false;
        }
        char c = key.charAt(0);
        if (c == '@') {
            return !TextUtils.isEmpty(readEmailLocalPart());
        }
        return isEmailChar(c) && hasSingleAt();
    }

    // 云推荐开启时的邮箱输入：上屏并记入组词区，通知云推荐
    private boolean appendComposingText(String text) {
        // On '@' the buffer is replaced by the local part read from the editor, so after the
        // commit it mirrors the editor's "local@". A failed commit still returns true, so the key
        // is treated as handled and not processed again.
        if ("@".equals(text)) {
            String local = readEmailLocalPart();
            if (TextUtils.isEmpty(local)) {
                return false;
            }
            composingBuffer.setLength(0);
            composingBuffer.append(local);
        }
        if (!safeCommitText(text, "composing")) {
            return true;
        }
        composingBuffer.append(text);
        composing = true;
        CandidateListener listener = candidateListener;
        if (listener != null) {
            listener.onCandidatesCleared();
        }
        CloudRecommendManager.getInstance().sendEvent("input", composingBuffer.toString());
        return true;
    }

    // 本地邮箱输入：上屏并记入组词区，显示邮箱后缀候选
    private boolean appendEnglishComposing(String text) {
        // Same buffer mirroring as appendComposingText, but candidates become local email
        // suggestions, or are cleared when none match.
        if ("@".equals(text)) {
            String local = readEmailLocalPart();
            if (TextUtils.isEmpty(local)) {
                return false;
            }
            composingBuffer.setLength(0);
            composingBuffer.append(local);
        }
        if (!safeCommitText(text, "composing")) {
            return true;
        }
        composingBuffer.append(text);
        composing = true;
        if (!showEmailSuggestions()) {
            candidateListener.onCandidatesCleared();
        }
        return true;
    }

    /**
     * Unlike isEmailLocalChar this excludes '%'; it decides which keys keep the email path going
     * after '@'.
     */
    private boolean isEmailChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-' || c == '+';
    }

    /**
     * The key must look like a domain of dot-separated labels with at least one dot, such as
     * "a.b", no longer than 253 chars. The editor text before the cursor must equal the buffer,
     * which ends in its single '@'.
     */
    private boolean isCloudEmailSuffix(String key) {
        if (!isCloudRecommendEnabled()) {
            return false;
        }
        if (!isEnglishLayout()) {
            return false;
        }
        if (!hasSingleAt()) {
            return false;
        }
        String current = composingBuffer.toString();
        if (!current.endsWith("@")) {
            return false;
        }
        if (key.length() > 253 || !key.matches("[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)+")) {
            return false;
        }
        try {
            CharSequence beforeCursor = getInputConnection().getTextBeforeCursor(composingBuffer.length(), 0);
            return beforeCursor != null && beforeCursor.toString().contentEquals(composingBuffer);
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Check cloud email prefix failed: " + e);
            return false;
        }
    }

    private boolean hasSingleAt() {
        if (!isEnglishLayout() || composingBuffer.length() == 0) {
            return false;
        }
        String text = composingBuffer.toString();
        int firstAt = text.indexOf('@');
        int lastAt = text.lastIndexOf('@');
        return firstAt > 0 && firstAt == lastAt;
    }

    /**
     * Splits the buffer at '@'. An empty domain prefix offers every listed domain; otherwise only
     * domains starting with the lower-cased prefix are offered, so "bob@q" gives "bob@" plus each
     * listed domain beginning with "q".
     */
    private List buildEmailSuggestions() {
        List list = new ArrayList<>();
        if (!hasSingleAt()) {
            return list;
        }
        String text = composingBuffer.toString();
        int atIndex = text.indexOf('@');
        String local = text.substring(0, atIndex);
        String domainPrefix = text.substring(atIndex + 1).toLowerCase(Locale.ROOT);
        if (!isValidEmailLocalPart(local)) {
            return list;
        }
        for (String domain : emailDomains) {
            if (TextUtils.isEmpty(domainPrefix) || domain.startsWith(domainPrefix)) {
                list.add(local + "@" + domain);
            }
        }
        return list;
    }

    private boolean showEmailSuggestions() {
        if (!canShowEmailSuggestions()) {
            return false;
        }
        List list = buildEmailSuggestions();
        if (list.isEmpty()) {
            return false;
        }
        candidates.clear();
        candidates.addAll(list);
        candidateListener.onCandidatesChanged(candidates, false);
        return true;
    }

    /**
     * Recomputes the current suggestion list and checks membership, so only a suggestion that
     * still matches the buffer is treated as an email pick.
     */
    private boolean isEmailSuggestion(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (!canShowEmailSuggestions() || !hasSingleAt()) {
            return false;
        }
        return buildEmailSuggestions().contains(text);
    }

    /**
     * A candidate counts as predicted when it carries the sentence tag or equals the current
     * untagged prediction.
     */
    private boolean isPredictedCandidate(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (SentenceRecommendManager.hasSentenceTag(text)) {
            return true;
        }
        return text.equals(getPredictedText());
    }

    /**
     * 1 to 64 chars from the allowed set, not starting or ending with a dot.
     */
    private boolean isValidEmailLocalPart(String local) {
        if (TextUtils.isEmpty(local) || local.length() > 64) {
            return false;
        }
        if (local.startsWith(".") || local.endsWith(".")) {
            return false;
        }
        return local.matches("[A-Za-z0-9._%+-]+");
    }

    /**
     * Scans back from the cursor over at most 64 chars while they are local-part chars; "mail
     * bob.x" yields "bob.x". Returns null when the run fails validation or the read throws.
     */
    private String readEmailLocalPart() {
        InputConnection ic = getInputConnection();
        if (ic == null) {
            return null;
        }
        try {
            CharSequence before = ic.getTextBeforeCursor(64, 0);
            if (TextUtils.isEmpty(before)) {
                return null;
            }
            String text = before.toString();
            int index = text.length();
            while (index > 0 && isEmailLocalChar(text.charAt(index - 1))) {
                index--;
            }
            String local = text.substring(index);
            if (isValidEmailLocalPart(local)) {
                return local;
            }
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("Read email local part before cursor failed: " + e);
        }
        return null;
    }

    private boolean isEmailLocalChar(char c) {
        return Character.isLetterOrDigit(c)
                || c == '.'
                || c == '_'
                || c == '%'
                || c == '-'
                || c == '+';
    }

    /**
     * Chinese layouts and an empty buffer return an empty string, which disables prediction
     * merging.
     */
    private String getPredictedText() {
        if (isChineseLayout() || composingBuffer.length() == 0) {
            return "";
        }
        return SentenceRecommendManager.getInstance().getSentence(composingBuffer.toString());
    }

    /**
     * Queries the offline word engine for up to 30 suggestions for the buffer's current text. A
     * captured generation discards the result if input changed meanwhile, and an empty result
     * falls back to prediction-only candidates.
     */
    private void fetchCloudCandidates() {
        if (candidateListener == null) {
            return;
        }
        if (!composing || composingBuffer.length() <= 0) {
            candidateListener.onCandidatesCleared();
            return;
        }

        OfflineWordEngine.WordPack pack = getWordDictLanguage();
        if (pack == null) {
            candidateListener.onCandidatesCleared();
            return;
        }

        ensureWordDictionary();
        String currentInput = composingBuffer.toString();
        int seq = ++requestSeq;
        executor.execute(() -> {
            List localList = wordDictionary.getWordSuggestions(pack, currentInput, 30);
            mainHandler.post(() -> {
                if (seq != requestSeq || candidateListener == null) {
                    return;
                }
                if (localList == null || localList.isEmpty()) {
                    if (showFallbackCandidates()) {
                        return;
                    }
                    candidateListener.onCandidatesCleared();
                    return;
                }

                candidates.clear();
                candidates.addAll(localList);
                showCandidates(candidates);
            });
        });
    }

    /**
     * On success this ends composing, invalidates pending lookups, resets the engine and notifies
     * content listeners; on failure nothing changes.
     */
    private boolean commitCloudEmailSuffix(String key) {
        if (!safeCommitText(key, "cloud_email_suffix")) {
            return false;
        }
        incrementRequestSeq();
        InputEngineLoader.reset();
        clearComposing();
        if (candidateListener != null) {
            candidateListener.onCandidatesCleared();
        }
        notifyContentChanged();
        return true;
    }

    /**
     * Non-Chinese layouts with buffer text and a prediction get the tagged sentence at index 1,
     * after any plain copies of it are removed. With buffer "hel", prediction P and list
     * ["help","hell"], the result is ["help", tagged P, "hell"]; an empty list gives ["hel",
     * tagged P]. The result is capped at 30.
     */
    private List mergeCandidates(List candidates) {
        String baseInput = composingBuffer.length() == 0 ? null : composingBuffer.toString();
        if (isChineseLayout() || baseInput == null) {
            return candidates == null ? new ArrayList<>() : candidates;
        }

        String predictedText = getPredictedText();
        if (TextUtils.isEmpty(predictedText)) {
            return candidates == null ? new ArrayList<>() : candidates;
        }

        List mergedList = new ArrayList<>();
        if (candidates != null && !candidates.isEmpty()) {
            mergedList.addAll(candidates);
        }

        String sentenceCandidate = SentenceRecommendManager.addSentenceTag(predictedText);
        mergedList.remove(predictedText);
        mergedList.remove(sentenceCandidate);
        if (mergedList.isEmpty()) {
            mergedList.add(baseInput);
        }

        int insertIndex = Math.min(1, mergedList.size());
        mergedList.add(insertIndex, sentenceCandidate);
        if (mergedList.size() > 30) {
            return new ArrayList<>(mergedList.subList(0, 30));
        }
        return mergedList;
    }

    /**
     * Callback failures are logged and swallowed, so a bad listener cannot undo a commit that
     * already happened.
     */
    private void notifyContentChanged() {
        Runnable runnable = contentChangedCallback;
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (Exception e) {
            AppLogger.tag("ZenriRixManager").warn("input content changed callback failed: " + e);
        }
    }
}
