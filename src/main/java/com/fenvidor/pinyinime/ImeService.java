/*
 * Runs the keyboard as an input method service. onCreate sets up the two disk caches and reads the
 * stored mode and theme; onCreateInputView inflates the layout and wires the keyboard, candidates,
 * settings, emoji and recommended-apps containers to this service. Each input start rebuilds the
 * view if the stored theme changed, gives the editor's connection to the containers, shows the
 * keyboard and refreshes suggestions. Key releases reach handleSoftKey, which commits text or
 * changes mode and then recomputes suggestions from the word before the cursor. A picked candidate
 * returns through DecodingInfo.choose to commitCandidate. Theme, mode and caches are static and
 * shared with other classes.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.fenvidor.pinyinime.util.AssetReader;
import com.fenvidor.pinyinime.util.PrefHelper;
import com.ralvera.ime.R;
import com.ralvera.ime.view.AdPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The input method of the oldest keyboard version: Uyghur, Kazakh and Kirgiz (Arabic script) and
 * English keyboards from res/xml, word suggestions from the bundled word lists, emoji, and a
 * panel of recommended apps.
 */
public class ImeService extends InputMethodService implements PageFlipListener {
    /**
     * Theme in use, an index into themes: 0 light, 1 picture background, 2 dark.
     */
    public static int themeIndex = 0;
    public static List<Theme> themes = new ArrayList<>();
    /**
     * Language family of the third mode label: 0 Uyghur, 1 Kazakh, 2 Kirgiz.
     */
    public static int inputMode = 0;
    /**
     * Downloaded data with a lifetime (the app list), and the user's own data (word counts).
     */
    public static DiskCache cache;
    public static DiskCache dataCache;
    /**
     * Words picked from the suggestions, "#word_time" each, since the keyboard started.
     */
    public static String historyLog = "";

    static {
        // The order has to stay light, picture, dark, because themeIndex picks a theme by
        // position.
        themes.add(Theme.light());
        themes.add(Theme.picture());
        themes.add(Theme.dark());
    }

    /**
     * Candidates offered by the editor, laid out in pages by the candidate views.
     */
    public static class DecodingInfo {
        /**
         * The caller's strings are copied in, so later changes to the caller's list leave the
         * pages alone.
         */
        public final List<String> candidates = new ArrayList<>();
        /**
         * Start index of each page known so far: 0 from the start, and one more each time a
         * candidate view lays out the last known page.
         */
        public final Vector<Integer> pageStarts = new Vector<>();
        private final ImeService service;

        DecodingInfo(ImeService service, List<String> candidates) {
            this.service = service;
            this.candidates.addAll(candidates);
            pageStarts.add(0);
        }

        public boolean isEmpty() {
            return candidates.isEmpty();
        }

        /**
         * The page's start is known and it has candidates.
         */
        public boolean hasPage(int page) {
            // Example: 8 candidates and starts [0, 5] make page 1 valid and page 2 not, until page
            // 1 has been laid out. With no candidates even page 0 is not a page.
            return page >= 0 && page < pageStarts.size() && pageStarts.elementAt(page) < candidates.size();
        }

        public boolean hasNextPage(int page) {
            // The next page is known only after the current page was laid out, so the arrows
            // depend on layout having run.
            return hasPage(page + 1);
        }

        public boolean hasPreviousPage(int page) {
            return page > 0;
        }

        /**
         * The index counts across all pages, not within one.
         */
        void choose(int index) {
            service.commitCandidate(candidates.get(index));
        }
    }

    public AdPanel adLayer;
    public Animation showAnimation;
    public TextView adNameView;
    public TextView adDescView;
    public View closeButton;

    private InputModeSwitcher inputModeSwitcher;
    private SkbContainer skbContainer;
    private CandidatesContainer candidatesContainer;
    private SettingContainer settingContainer;
    private EmojiContainer emojiContainer;
    private AppAdContainer appAdContainer;
    private View keyboardArea;
    private KeyboardHolder keyboardHolder;
    private SharedPreferences prefs;
    private AudioManager audioManager;
    private Vibrator vibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Two separate folders under the app's cache dir.
        cache = new DiskCache(this, "cache");
        dataCache = new DiskCache(this, "data");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inputMode = PrefHelper.getInt(this, "inputMode", 0);
        // The theme key "themeNumClose" is read again in onCreateInputView and compared in
        // onStartInputView.
        themeIndex = PrefHelper.getInt(this, "themeNumClose", 0);
        KeyboardManager.getInstance().onConfigurationChanged(this);
        inputModeSwitcher = new InputModeSwitcher(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Sizes are recomputed and cached keyboards dropped before the base class handles the
        // change, so keyboards built later fit the new configuration.
        KeyboardManager.getInstance().onConfigurationChanged(this);
        KeyboardFactory.getInstance().clearCache();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateInputView() {
        // Read again so a view rebuilt after a theme change uses the new theme; onStartInputView
        // compares against this value.
        themeIndex = PrefHelper.getInt(this, "themeNumClose", 0);
        View root = LayoutInflater.from(this).inflate(R.layout.pinyinime_input_view, null);
        keyboardArea = root.findViewById(R.id.keyboard_area);
        skbContainer = root.findViewById(R.id.skb_container);
        candidatesContainer = root.findViewById(R.id.candidates_container);
        settingContainer = root.findViewById(R.id.setting_container);
        emojiContainer = root.findViewById(R.id.emoji_container);
        appAdContainer = root.findViewById(R.id.app_ad_container);
        adLayer = root.findViewById(R.id.ad_layer);
        adNameView = root.findViewById(R.id.ad_name);
        adDescView = root.findViewById(R.id.ad_desc);
        closeButton = root.findViewById(R.id.ad_download);
        root.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control of the ad layer only hides the layer.
                adLayer.setVisibility(View.GONE);
            }
        });
        showAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        // The candidates get the fling detector; the keyboard gets a detector with the default
        // listener.
        GestureDetector gestureDetector = new GestureDetector(this, new FlingListener());
        keyboardHolder = new KeyboardHolder(this, skbContainer, View.MeasureSpec.AT_MOST);
        skbContainer.setService(this);
        skbContainer.setInputModeSwitcher(inputModeSwitcher);
        skbContainer.setGestureDetector(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()));
        candidatesContainer.setService(this);
        candidatesContainer.init(this, keyboardHolder, gestureDetector);
        candidatesContainer.setInputMode(inputModeSwitcher, skbContainer);
        settingContainer.setService(this);
        settingContainer.setup(candidatesContainer);
        emojiContainer.setService(this);
        emojiContainer.initialize(loadEmojiGroups());
        appAdContainer.setService(this);
        // The picture theme uses a drawable background, the others a colour from their theme.
        if (themeIndex == 1) {
            keyboardArea.setBackgroundResource(R.drawable.skb_bg_new);
        } else {
            keyboardArea.setBackgroundColor(getResources().getColor(themes.get(themeIndex).getBackgroundColor()));
        }
        return root;
    }

    /**
     * The emoji of each tab, one code per line in assets/emoji/<tab>.txt.
     */
    private HashMap<String, ArrayList<String>> loadEmojiGroups() {
        HashMap<String, ArrayList<String>> groups = new HashMap<>();
        for (String name : new String[]{"people", "nature", "objects", "places", "symbols"}) {
            List<String> lines = AssetReader.readLines(this, "emoji/" + name + ".txt");
            // A missing asset gives an empty list, so every tab name is a key of the map.
            groups.put(name, lines == null ? new ArrayList<String>() : new ArrayList<>(lines));
        }
        return groups;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The theme was changed elsewhere since the view was built, so the whole view is inflated
        // again.
        if (PrefHelper.getInt(this, "themeNumClose", 0) != themeIndex) {
            setInputView(onCreateInputView());
        }
        // The switcher takes the new editor's settings before the keyboard is shown and rebuilt
        // for them.
        inputModeSwitcher.requestInput(info);
        InputConnection ic = getCurrentInputConnection();
        candidatesContainer.setInputConnection(ic);
        emojiContainer.setInputConnection(ic);
        // Any settings, emoji or ad panel left open is closed on each input start.
        showKeyboard();
        updateKeyboardState();
        refreshCandidates();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        skbContainer.hidePopup();
        CandidatesContainer.dismissModePopup();
        emojiContainer.saveRecent();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Completions that arrive before the input view exists, or a null array, are dropped.
        if (candidatesContainer == null || completions == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        for (CompletionInfo info : completions) {
            if (info != null && info.getText() != null) {
                texts.add(info.getText().toString());
            }
        }
        candidatesContainer.updateCandidates(new DecodingInfo(this, texts), false);
    }

    private void showKeyboard() {
        settingContainer.hide();
        emojiContainer.setVisibility(View.GONE);
        appAdContainer.hide();
        adLayer.setVisibility(View.GONE);
        skbContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the keyboard for the current mode and marks the mode in the candidates bar.
     */
    public void updateKeyboardState() {
        skbContainer.refreshTheme();
        candidatesContainer.setInputMode(inputModeSwitcher, skbContainer);
    }

    public void setCompactMode(boolean compact) {
        skbContainer.setCompactMode(compact);
    }

    /**
     * Suggestions for the word in front of the cursor, in Uyghur and Kazakh.
     */
    public void refreshCandidates() {
        String prefix = wordBeforeCursor();
        // The same word as last time returns at once, so keys that leave the word unchanged cause
        // no new lookup.
        if (prefix.equals(SuggestionCache.prefix)) {
            return;
        }
        // The prefix is recorded before the checks, so it is kept even when suggestions are off or
        // the word is empty.
        SuggestionCache.prefix = prefix;
        // Suggestions are on by default; an empty word hides the bar.
        if (prefix.isEmpty() || !prefs.getBoolean(PrefStore.KEY_LENOVO, true)) {
            candidatesContainer.hideCandidates();
            return;
        }
        // Only the Uyghur and Kazakh modes get word suggestions; any other mode hides the bar.
        if (inputModeSwitcher.isUgPinyin() || inputModeSwitcher.isUgHandwriting()) {
            candidatesContainer.showCandidates();
            candidatesContainer.showWordCandidates(prefix);
        } else if (inputModeSwitcher.isKzPinyin() || inputModeSwitcher.isKzHandwriting()) {
            candidatesContainer.showCandidates();
            candidatesContainer.showKzWordCandidates(prefix);
        } else {
            candidatesContainer.hideCandidates();
        }
    }

    private String wordBeforeCursor() {
        InputConnection ic = getCurrentInputConnection();
        // At most 40 characters are read, so a longer word is cut to its last 40.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(40, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        // The word is the trailing run of letters: "hello wor" gives "wor", while text ending in a
        // space gives "".
        while (start > 0 && Character.isLetter(before.charAt(start - 1))) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    /**
     * Switches the language of the third mode label (0 Uyghur, 1 Kazakh, 2 Kirgiz) and keeps it.
     */
    public void setInputMode(int mode) {
        inputMode = mode;
        // Stored under "inputMode", which onCreate reads back.
        PrefHelper.putInt(this, "inputMode", mode);
        candidatesContainer.setMode(mode);
    }

    /**
     * A key released on the keyboard.
     */
    public void handleSoftKey(TouchKey key) {
        // Sound and vibration play for every key, before it is handled.
        playFeedback();
        InputConnection ic = getCurrentInputConnection();
        switch (key.keyCode) {
            case KeyCodes.DELETE:
                sendDownUpKeyEvents(android.view.KeyEvent.KEYCODE_DEL);
                break;
            case KeyCodes.ENTER:
                EditorInfo info = getCurrentInputEditorInfo();
                // The editor's action is taken from imeOptions; an editor with a search action,
                // for example, gets performEditorAction, while no action or
                // IME_FLAG_NO_ENTER_ACTION sends a plain Enter key.
                int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
                if (ic != null && action > EditorInfo.IME_ACTION_NONE
                        && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
                    ic.performEditorAction(action);
                } else {
                    sendDownUpKeyEvents(android.view.KeyEvent.KEYCODE_ENTER);
                }
                break;
            case KeyCodes.SPACE:
                if (ic != null) {
                    ic.commitText(" ", 1);
                }
                break;
            case KeyCodes.SHIFT:
                // Mode keys return early and skip refreshCandidates, since they change no text.
                inputModeSwitcher.toggleShift();
                updateKeyboardState();
                return;
            case KeyCodes.SYMBOL:
                inputModeSwitcher.showSymbols();
                updateKeyboardState();
                return;
            case KeyCodes.SYMBOL_NEXT:
                inputModeSwitcher.nextSymbolPage();
                updateKeyboardState();
                return;
            case KeyCodes.ALPHA:
                inputModeSwitcher.backToText();
                updateKeyboardState();
                return;
            case KeyCodes.LANGUAGE:
                // The language key opens the settings panel.
                settingContainer.show();
                return;
            case KeyCodes.EMOJI:
                // The emoji panel replaces the keyboard; onEmojiContainerClosed shows the keyboard
                // again.
                skbContainer.setVisibility(View.GONE);
                emojiContainer.show();
                return;
            default:
                // A key with no text commits nothing but still refreshes the suggestions.
                String text = key.getText();
                if (ic != null && text != null) {
                    ic.commitText(text, 1);
                }
                break;
        }
        // Reached only after delete, enter, space and text keys.
        refreshCandidates();
    }

    private void playFeedback() {
        // Sound is on and vibration off by default; vibration lasts 20 ms.
        if (prefs.getBoolean(PrefStore.KEY_SOUND, true)) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1);
        }
        if (prefs.getBoolean(PrefStore.KEY_VIBRATE, false)) {
            vibrator.vibrate(20);
        }
    }

    void commitCandidate(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
        // After the commit the bar is hidden and the suggestion cache cleared.
        candidatesContainer.hideCandidates();
        SuggestionCache.clear();
    }

    public void onEmojiContainerClosed() {
        skbContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The recommended apps panel in place of the keyboard.
     */
    public void showAppAds() {
        skbContainer.setVisibility(View.GONE);
        appAdContainer.show();
        // getDateCache runs on its own thread, so the panel shows without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                appAdContainer.getDateCache();
            }
        }).start();
    }

    /**
     * Puts the keyboard back and also hides the ad layer.
     */
    public void hideAppAds() {
        appAdContainer.hide();
        adLayer.setVisibility(View.GONE);
        skbContainer.setVisibility(View.VISIBLE);
    }

    public void toggleSettings() {
        if (settingContainer.getVisibility() == View.VISIBLE) {
            settingContainer.hide();
        } else {
            settingContainer.show();
        }
    }

    @Override
    public void onLeftArrow() {
        // The arrows pass false as the second argument, flings pass true.
        candidatesContainer.flipToPrevious(true, false);
    }

    @Override
    public void onRightArrow() {
        candidatesContainer.flipToNext(true, false);
    }

    /**
     * Horizontal flings over the candidates turn their pages.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Moves shorter than 80 px across are ignored, and so is a fling without a first
            // event. Example: start 300, end 150 is 150 px, so it flips.
            if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 80) {
                return false;
            }
            // Ending left of the start turns to the next page.
            if (e2.getX() < e1.getX()) {
                candidatesContainer.flipToNext(true, true);
            } else {
                candidatesContainer.flipToPrevious(true, true);
            }
            // True tells CandidateView that the touch was consumed, so it clears the selection and
            // picks nothing.
            return true;
        }
    }
}
