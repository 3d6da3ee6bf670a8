/*
 * Drives the candidate strip of the input method: a ViewFlipper of CandidateView pages fed by
 * ImeService.DecodingInfo, a mode bar of language tabs and buttons, and a horizontal row of twenty
 * TextViews showing dictionary and word suggestions read from asset files. updateCandidates hands
 * decoding results to the flipper pages. After that, moveLeft, moveRight and the flip methods step
 * the selection and animate page changes, while updateArrowStates dims an arrow when no page
 * exists in its direction. The word row is filled by showWordCandidates and showKzWordCandidates
 * as the user types, and by the pinyin show methods after onClick commits a tapped word; onClick
 * also updates per-prefix frequency maps in ImeService.dataCache. init must run first and
 * setInputMode next, because later calls rely on the views, the InputModeSwitcher and the
 * SkbContainer those two store.
 */
package com.fenvidor.pinyinime;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputConnection;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenvidor.pinyinime.util.AssetReader;
import com.ralvera.ime.App.Utils.DensityUtil;
import com.fenvidor.pinyinime.util.FrequencySorter;
import com.fenvidor.pinyinime.util.KazakhUtil;
import com.fenvidor.pinyinime.util.PrefHelper;
import com.fenvidor.pinyinime.util.UyghurUtil;
import com.ralvera.ime.NurImeAplication;
import com.ralvera.ime.R;
import com.ralvera.ime.background.BackgroundBuilder;
import com.ralvera.ime.background.BackgroundUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Container of the candidate views, the input mode bar and the word
 * suggestion strip.
 */
public class CandidatesContainer extends RelativeLayout implements
        View.OnClickListener, View.OnTouchListener, Animation.AnimationListener,
        CandidateNavigator
{

    /**
     * Index of the page shown in the flipper. It is -1 until updateCandidates receives decoding
     * info, and updateArrowStates does nothing while it is negative.
     */
    private int currentPage = -1;
    private ViewFlipper candidateFlipper;
    private PageFlipListener flipListener;
    private ImageButton leftArrow;
    private ImageButton rightArrow;
    /**
     * Static so that dismissModePopup can close the clean/standard popup without an instance; each
     * showModePopup call replaces it with a new window.
     */
    public static PopupWindow modePopup;
    /**
     * Alpha levels passed to ImageView.setAlpha(int) on its 0 to 255 scale: enabled arrows are
     * opaque and disabled ones nearly transparent.
     */
    private static int ENABLED_ALPHA = 255;
    private static int DISABLED_ALPHA = 32;

    /**
     * The pair last chosen by setFlipAnimation and installed on the flipper. The eight slide
     * animations below are built on first use and then reused.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    private Animation slideInFromRight;
    private Animation slideInFromLeft;
    private Animation slideInFromBottom;
    private Animation slideInFromTop;
    private Animation slideOutToLeft;
    private Animation slideOutToRight;
    private Animation slideOutToTop;
    private Animation slideOutToBottom;

    /**
     * Duration in milliseconds of every page flip animation.
     */
    private static int ANIMATION_DURATION = 200;
    /**
     * Static language tag of the selected tab. It also prefixes the preference key, so in mode
     * "ug" the clean/standard choice is stored under "ugStandard".
     */
    public static String currentMode = "ug";

    /**
     * Word suggestion state. wordList holds the lines of the file named by currentWordDict, with
     * user words prepended. lastWordPrefix remembers a prefix that matched nothing, so longer
     * prefixes extending it skip the scan. The kz fields play the same roles for Kazakh.
     */
    List<String> wordList;
    List<String> candidateList;
    List<String> spareList;
    List<String> unusedList;
    List<String> kzWordList;
    List<String> kzCandidateList;
    List<String> unusedKzList;
    List<String> dictList;
    List<String> kzDictList;
    String currentWordDict = "";
    String currentKzWordDict = "";
    int unusedCount = 0;
    int unusedIndex = 0;
    String pendingText = "";
    /**
     * Measured width of the left arrow. onMeasure sets it, and onTouchEvent uses it to shift touch
     * coordinates into the page's own frame.
     */
    private int arrowWidth;
    public String lastWordPrefix = "";
    String lastKzPrefix = "";
    /**
     * Latest decoding result, shared by the flipper pages. It stays null until updateCandidates is
     * first called with a non-null value.
     */
    private ImeService.DecodingInfo decodingInfo;
    ImeService imeService;
    InputModeSwitcher inputModeSwitcher;
    SkbContainer skbContainer;
    LayoutInflater inflater;
    List<String> modeLabels;
    LinearLayout candidateItems;
    LinearLayout modeBar;
    GestureDetector gestureDetector;
    TextView ugModeText;
    TextView cnModeText;
    TextView enModeText;
    TextView kzModeText;
    TextView krModeText;
    ImageView emojiButton;
    ImageView unusedImage;
    View adRedDot;
    ImageView settingsButton;
    ImageView closeButton;
    ImageView adsButton;
    HorizontalScrollView candidateScroll;
    /**
     * Fixed row of twenty suggestion views filled by applyTheme. Every show method caps its output
     * at this length.
     */
    TextView[] candidateViews;

    SymbolPanel symbolPanel;

    KeyboardHolder keyboardHolder;
    InputConnection inputConnection;

    String unusedKzText = "";
    /**
     * Color and layout resource ids. applyTheme overwrites the first three from the active theme
     * and switches popupLayout to the dark popup layout.
     */
    int candidateBgColor = R.color.candidate_bg_color;
    int tabColor = R.color.tab_color;
    int labelColor = R.color.label_color;
    int popupLayout = R.layout.pupup_window_ug;
    int funcKeyColor = R.color.func_key_color_dark;
    Context context;
    /**
     * Only stores the context; child views are looked up later in init, once the layout's children
     * exist.
     */
    public CandidatesContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public void setService(ImeService imeService)
    {
        this.imeService = imeService;
    }

    /**
     * This connection receives the committed text in onClick, so it must be set before any
     * suggestion is tapped.
     */
    public void setInputConnection(InputConnection inputConnection)
    {
        this.inputConnection = inputConnection;
    }

    /**
     * Initialize candidates container. Add gesture supports and setup buttons'
     * listerner.
     *
     * @param keyboardHolder
     * @param gestureDetector
     */
    public void init(PageFlipListener listener, KeyboardHolder keyboardHolder,
            GestureDetector gestureDetector)
    {
        // The listener and the gesture detector are kept because applyTheme passes them on to each
        // flipper page.
        this.flipListener = listener;
        this.keyboardHolder = keyboardHolder;
        this.gestureDetector = gestureDetector;

        leftArrow = (ImageButton) findViewById(R.id.arrow_left_btn);
        rightArrow = (ImageButton) findViewById(R.id.arrow_right_btn);
        // The arrows use touch listeners rather than click listeners, so a flip is requested on
        // ACTION_DOWN (see onTouch).
        leftArrow.setOnTouchListener(this);
        rightArrow.setOnTouchListener(this);

        candidateFlipper = (ViewFlipper) findViewById(R.id.candidate_flipper);
        // Measuring every child, not just the visible one, keeps the flipper's size stable while
        // it switches pages.
        candidateFlipper.setMeasureAllChildren(true);
        invalidate();
        requestLayout();

        inflater = LayoutInflater.from(context);
        // The lists start empty so the show methods can clear and fill them before any file has
        // been read.
        wordList = new ArrayList<String>();
        candidateList = new ArrayList<String>();
        spareList = new ArrayList<String>();
        kzWordList = new ArrayList<String>();
        kzCandidateList = new ArrayList<String>();
        unusedKzList = new ArrayList<String>();

        modeLabels = new ArrayList<String>();
        modeLabels.add(" ");
        modeLabels.add("كىرگۈزگۈچ");
        modeLabels.add("ئۇيغۇر");
        modeLabels.add("نۇر");
        modeBar = (LinearLayout) findViewById(R.id.mode_changed);
        ugModeText = (TextView) findViewById(R.id.mode_ug);
        cnModeText = (TextView)findViewById(R.id.mode_cn);
        enModeText = (TextView) findViewById(R.id.mode_en);
        kzModeText = (TextView) findViewById(R.id.mode_kz);
        krModeText = (TextView)findViewById(R.id.mode_kr);
        emojiButton = (ImageView) findViewById(R.id.mode_emoji);
        candidateScroll = (HorizontalScrollView) findViewById(
                R.id.horizontalScrollView_candidate);
        candidateItems = (LinearLayout) findViewById(R.id.LinearLayoutItems);
        // Only the array is allocated here. applyTheme fills it with inflated views, so applyTheme
        // must run before any show method.
        candidateViews = new TextView[20];

        settingsButton = (ImageView) modeBar.findViewById(
                R.id.imageView_setting);
        closeButton = (ImageView) modeBar.findViewById(
                R.id.imageView_close);
        adsButton = (ImageView) modeBar.findViewById(
                R.id.imageView_ads);
        adRedDot = modeBar.findViewById(R.id.ad_red_dot);
        // applyTheme uses every view looked up above, so this call must stay after those lookups.
        applyTheme();
        // Shows one language label chosen by the static ImeService.inputMode: 0 shows the Uyghur
        // label, 1 the Kazakh label and 2 krModeText. Any other value leaves the labels as
        // inflated.
        switch (ImeService.inputMode)
        {
            case 0:
                hideModeLabels();
                ugModeText.setVisibility(View.VISIBLE);
                break;
            case 1:
                hideModeLabels();
                kzModeText.setVisibility(View.VISIBLE);
                break;
            case 2:
                hideModeLabels();
                krModeText.setVisibility(View.VISIBLE);
                break;
        }

    }
    /**
     * Hides the three language labels so the caller can then show exactly one.
     */
    private void hideModeLabels()
    {
        ugModeText.setVisibility(View.GONE);
        kzModeText.setVisibility(View.GONE);
        krModeText.setVisibility(View.GONE);
    }
    /**
     * Apply theme to candidates container.
     */
    public void applyTheme()
    {
        // Every color, icon and layout below is read from ImeService.themes at
        // ImeService.themeIndex, so that index must be within the list.
        candidateBgColor = ImeService.themes.get(
                ImeService.themeIndex).getBgColor();
        tabColor = ImeService.themes.get(ImeService.themeIndex).getTabColor();
        labelColor = ImeService.themes.get(
                ImeService.themeIndex).getLabelColor();
        popupLayout = R.layout.pupup_window_ug_dark;
        findViewById(R.id.candidat_line).setBackgroundColor(getResources()
                .getColor(R.color.candidat_line_color));
        settingsButton.setImageResource(ImeService.themes.get(
                ImeService.themeIndex).getSettingIcon());
        closeButton.setImageResource(ImeService.themes.get(
                ImeService.themeIndex).getCloseIcon());
        adsButton.setImageResource(ImeService.themes.get(
                ImeService.themeIndex).getAdIcon());
        settingsButton.setBackgroundResource(ImeService.themes.get(
                ImeService.themeIndex).getButtonBackground());
        closeButton.setBackgroundResource(ImeService.themes.get(
                ImeService.themeIndex).getButtonBackground());
        adsButton.setBackgroundResource(ImeService.themes.get(
                ImeService.themeIndex).getButtonBackground());
        emojiButton.setImageResource(ImeService.themes.get(
                ImeService.themeIndex).getEmojiIcon());
        leftArrow.setImageResource(ImeService.themes.get(
                ImeService.themeIndex).getLeftArrowIcon());
        rightArrow.setImageResource(ImeService.themes.get(
                ImeService.themeIndex).getRightArrowIcon());
        findViewById(R.id.candidat_left_change)
                .setBackgroundColor(getResources().getColor(
                        candidateBgColor));
        emojiButton.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        candidateScroll.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        candidateFlipper.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        leftArrow.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        rightArrow.setBackgroundColor(getResources().getColor(
                candidateBgColor));

        // Re-initialises every flipper page with this container and the stored keyboard holder,
        // gesture detector and flip listener, so a theme change also rewires the pages.
        for (int i = 0; i < candidateFlipper.getChildCount(); i++)
            ((CandidateView) candidateFlipper.getChildAt(i)).init(this,
                    keyboardHolder, gestureDetector, flipListener);

        // New listener objects are attached on each call and replace any that an earlier
        // applyTheme set.
        cnModeText.setOnClickListener(new CnModeClickListener(this));
        enModeText.setOnClickListener(new EnModeClickListener(this));
        ugModeText.setOnClickListener(new UgModeClickListener(this));
        kzModeText.setOnClickListener(new KzModeClickListener(this));
        krModeText.setOnClickListener(new KrModeClickListener(this));
        emojiButton.setOnClickListener(new EmojiClickListener(this));
        adsButton.setOnClickListener(new AdClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The old suggestion views are removed first. A repeated applyTheme therefore rebuilds the
        // twenty views from the theme's item layout rather than adding a second row.
        candidateItems.removeAllViews();
        int candidateViewLayout = ImeService.themes.get(
                ImeService.themeIndex).getItemLayout();
        for (int i = 0; i < candidateViews.length; i++)
        {
            candidateViews[i] = (TextView) inflater.inflate(
                    candidateViewLayout, null);
            candidateViews[i].setText("hihihi" + i);
            candidateViews[i].setOnClickListener(this);
            candidateViews[i].setTypeface(NurImeAplication.basmaTypeface);
            candidateItems.addView(candidateViews[i]);
        }
        ugModeText.setTypeface(NurImeAplication.basmaTypeface);
        // The red dot on the ads button is shown only when ImeService.dataCache has no "redDot"
        // entry; this method never hides it.
        if (ImeService.dataCache.get("redDot") == null)
        {
            adRedDot.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Label visibility follows the static ImeService.inputMode, while the branches below follow
     * the argument. For 0, 1 or 2, each branch resets all tab colors, selects that language in the
     * InputModeSwitcher, leaves compact mode, refreshes the keyboard theme, highlights the tab,
     * and refreshes keyboard state and candidates. Any other argument only updates the labels.
     */
    public void setMode(int inputMode)
    {
        switch (ImeService.inputMode)
        {
            case 0:
                hideModeLabels();
                ugModeText.setVisibility(View.VISIBLE);
                break;
            case 1:
                hideModeLabels();
                kzModeText.setVisibility(View.VISIBLE);
                break;
            case 2:
                hideModeLabels();
                krModeText.setVisibility(View.VISIBLE);
                break;
        }
        // Each branch uses inputModeSwitcher and skbContainer, which setInputMode must already
        // have stored.
        if (inputMode == 0)
        {
            resetModeColors();
            inputModeSwitcher.selectUg();
            imeService.setCompactMode(false);
            skbContainer.refreshTheme();
            ugModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            ugModeText.setTextColor(getResources().getColor(
                    labelColor));
            currentMode = "ug";
            imeService.updateKeyboardState();
            imeService.refreshCandidates();
        }
        if (inputMode == 1)
        {
            resetModeColors();
            inputModeSwitcher.selectKz();
            imeService.setCompactMode(false);
            skbContainer.refreshTheme();
            kzModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            kzModeText.setTextColor(getResources().getColor(
                    labelColor));
            currentMode = "kz";
            imeService.updateKeyboardState();
            imeService.refreshCandidates();
        }
        if (inputMode == 2)
        {
            resetModeColors();
            inputModeSwitcher.selectKr();
            imeService.setCompactMode(false);
            skbContainer.refreshTheme();
            krModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            krModeText.setTextColor(getResources().getColor(
                    labelColor));
            currentMode = "kr";
            imeService.updateKeyboardState();
            imeService.refreshCandidates();
        }

    }
    /**
     * Stores the clean/standard choice under currentMode plus "Standard". It then reapplies
     * currentMode through the switcher and refreshes the keyboard theme, keyboard state and
     * candidates, so the stored choice is applied now.
     */
    public void setStandardMode(boolean status)
    {
        PrefHelper.putBoolean(context,currentMode+"Standard" , status);
        inputModeSwitcher.applyMode(currentMode);
        imeService.setCompactMode(false);
        skbContainer.refreshTheme();
        imeService.updateKeyboardState();
        imeService.refreshCandidates();
    }
    public static void dismissModePopup()
    {
        if (modePopup != null)
            modePopup.dismiss();
    }
    /**
     * Returns false when no popup has been created yet.
     */
    public  boolean isModePopupShowing()
    {
        return modePopup != null
                ? modePopup.isShowing() : false;
    }
    /**
     * Builds a new popup on each call: a translucent dark background with a thin stroke and
     * rounded corners, two choices in the Basma typeface, and the currently stored choice drawn in
     * funcKeyColor. Each choice's listener receives the other choice's view.
     */
    void showModePopup(View view)
    {
        LayoutInflater layoutInflater
                = LayoutInflater.from(imeService);
        View popup = layoutInflater.inflate(
                popupLayout, null);
        BackgroundBuilder modeBackgroundBuilder = new BackgroundBuilder().setColor(
                0x77000000)
                .setStrokeWidth(
                        DensityUtil.dpToPx(context, 0.5F))
                .setCornerRadius(DensityUtil.dpToPx(context, 2.0F));
        BackgroundUtil.apply(modeBackgroundBuilder, popup);
        TextView cleanModeText = (TextView)popup.findViewById(R.id.cleanMode);
        TextView standardModeText = (TextView)popup.findViewById(R.id.standardMode);
        cleanModeText.setTypeface(NurImeAplication.basmaTypeface);
        standardModeText.setTypeface(NurImeAplication.basmaTypeface);
        if (PrefHelper.getBoolean(context,currentMode+"Standard"))
            standardModeText.setTextColor(getResources().getColor(funcKeyColor));
        else
            cleanModeText.setTextColor(getResources().getColor(funcKeyColor));
        cleanModeText.setOnClickListener(new CleanModeClickListener(this,
                standardModeText));
        standardModeText.setOnClickListener(new StandardModeClickListener(this,
                cleanModeText));
        // The last argument makes the popup focusable. Together with the background drawable and
        // outside touchability set below, this is the usual Android setup that lets a tap outside
        // the popup dismiss it.
        modePopup = new PopupWindow(popup,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        modePopup.setTouchable(true);
        modePopup.setTouchInterceptor(new PopupTouchInterceptor(this));
        modePopup.setBackgroundDrawable(new BitmapDrawable());
        modePopup.setOutsideTouchable(true);
        // The popup is anchored just below the view passed in.
        modePopup.showAsDropDown(view);

    }
    /**
     * Visibility is changed only when it differs from the current state.
     */
    public void showCandidates()
    {
        if (candidateScroll.getVisibility() != View.VISIBLE)
            candidateScroll.setVisibility(View.VISIBLE);
    }
    /**
     * PredictionCache and DecodingCache are cleared on every call, even when the row was already
     * hidden.
     */
    public void hideCandidates()
    {
        if (candidateScroll.getVisibility() == View.VISIBLE)
            candidateScroll.setVisibility(View.GONE);
        PredictionCache.clear();
        DecodingCache.clear();
    }
    /**
     * Picks the letter used to choose a word file. For strings of two or more characters it
     * returns the first character, except that a leading U+0626 is skipped and the second
     * character is returned instead. If that second character is also U+0626, the result is "". A
     * single character returns itself unless it is one of the nine listed characters, which give
     * "". Examples: "ab" gives "a", and U+0626 followed by "b" gives "b". An empty string gives
     * "".
     */
    private String getLeadingLetter(String est)
    {
        if (est.length() > 0)
        {
            est = est.length() > 1 ? (est.substring(0, 1).equals("\u0626") ? (
                    est.substring(1, 2).equals("\u0626") ? "" : est.substring(1, 2)
            ) : est.substring(0, 1)) : (
                    (est.equals("\u0627")
                            || est.equals("\u06d5") || est.equals("\u06d0")
                            || est.equals("\u0649")
                            || est.equals("\u0648") || est.equals("\u06c7") || est.equals("\u06c6") || est
                            .equals("\u06c8") || est
                            .equals("\u06ad")) ? "" : est);
        }
        else
        {
            est = "";
        }
        return est;
    }

    /**
     * Shows follow-up dictionary entries for prefix. UyghurUtil.getDictName picks an asset under
     * dict/, which is read again on every call. The first line whose first tab-separated field
     * equals UyghurUtil.toKey(prefix) supplies the words. For a line "k\tA\tB", the views show A
     * and B and the rest are hidden. With no dictionary name, no matching line, or a line holding
     * only the key, the row is hidden instead.
     */
    public void showPinyinCandidates(String prefix)
    {
        candidateList.clear();
        String key = "";
        if (!UyghurUtil.getDictName(prefix).equals(""))
        {
            String dictFileName = "dict/" + UyghurUtil.getDictName(prefix)
                    + ".txt";
            dictList = AssetReader.readLines(context, dictFileName);
            key = UyghurUtil.toKey(prefix);
            // A null result from AssetReader is treated as an empty dictionary, so the scan below
            // finds nothing.
            if (dictList == null)
                dictList = new ArrayList<String>();
            String[] sameKeyWords = null;
            for (int i = 0; i < dictList.size(); i++)
            {
                String[] fields = dictList.get(i).split("\t");
                if (fields[0].equals(key))
                {
                    sameKeyWords = fields;
                    break;
                }
            }
            // Every view is hidden first, so none left over from an earlier, longer list stays
            // visible.
            for (int j = 0; j < candidateViews.length; j++)
                candidateViews[j].setVisibility(TextView.GONE);
            if (sameKeyWords != null && sameKeyWords.length > 1)
            {
                for (int j = 1; j < sameKeyWords.length; j++)
                {
                    candidateViews[j - 1].setText(UyghurUtil
                            .toDisplay(sameKeyWords[j]));
                    candidateViews[j - 1].setVisibility(TextView.VISIBLE);
                    // Field j goes into view j-1, so the loop stops after the twentieth word, the
                    // last view.
                    if (j == candidateViews.length)
                        break;
                }
                candidateScroll.scrollTo(0, 0);
                return;
            }
            else
                hideCandidates();
        }
        else
        {
            hideCandidates();
            return;
        }
    }

    /**
     * Shows up to twenty words that start with UyghurUtil.toKey(prefix), taken from the word file
     * chosen by the prefix's leading letter. It falls back to showing the typed prefix itself when
     * nothing matches, when the scan is skipped, or when there is no leading letter.
     */
    public void showWordCandidates(String prefix)
    {
        candidateList.clear();
        String l_prefix = getLeadingLetter(prefix);
        if (!l_prefix.equals(""))
        {
            String fileName = "word/" + UyghurUtil.getWordKey(
                    l_prefix) + "_more.txt";
            String localWordsKey = UyghurUtil.getWordKey(l_prefix);
            LinkedHashMap<String, Integer> wordMapUser =
                    new LinkedHashMap<String, Integer>();
            // The file is read only when its name changes, so typing within one letter's file
            // reuses wordList; user words are merged only at that reload.
            if (!currentWordDict.equals(fileName))
            {
                currentWordDict = fileName;
                wordList = AssetReader.readLines(context,
                        currentWordDict);
                if (wordList == null)
                    wordList = new ArrayList<String>();
                // Words counted by onClick live in a LinkedHashMap in ImeService.dataCache under
                // this word key. Its keys, in map order, are placed ahead of the file's lines.
                if ((wordMapUser = (LinkedHashMap<String, Integer>)
                        ImeService.dataCache.getMap(localWordsKey)) != null)
                {
                    LinkedHashMap<String, Integer> wordMapLocal =
                            (LinkedHashMap<String, Integer>)
                                    ImeService.dataCache.getMap(localWordsKey);
                    Log.d("wordsList----" + wordList.size());
                    ArrayList<String> wordsListForIndex =
                            new ArrayList<String>(wordMapLocal.keySet());
                    for (int i = 0; i < wordsListForIndex.size(); i++)
                    {
                    }
                    // the user's own words come before the built-in ones
                    wordList.addAll(0, wordsListForIndex);
                    Log.d("wordsList----" + wordList.size());
                }
                else
                {
                    Log.d("\u65e0\u6cd5\u52a0\u8f7d\u6570\u636e");
                }
            }
            // The list is scanned only when no dead-end prefix is remembered or the new prefix
            // does not extend it. Example: if "ab" matches nothing, "ab" is shown and stored, and
            // typing "abc" next skips the scan and just shows "abc".
            if ((lastWordPrefix.equals("") || !prefix.startsWith(
                    lastWordPrefix)))
            {
                String key = UyghurUtil.toKey(prefix);
                int count = 0;
                for (int i = 0; i < wordList.size(); i++)
                {
                    if ((wordList.get(i)).startsWith(key))
                    {
                        candidateList.add(wordList.get(i));
                        count++;
                        if (count == candidateViews.length)
                            break;
                    }
                }
                // When matches exist the typed prefix is not added. Only an empty result falls
                // back to the prefix and records it as the dead end.
                if (candidateList.size() == 0)
                {
                    candidateList.add(0, prefix);
                    lastWordPrefix = prefix;
                }
            }
            else
                candidateList.add(0, prefix);
        }
        else
            candidateList.add(0, prefix);
        // candidateList holds at most twenty entries, so indexing the views by list position stays
        // within the array.
        for (int j = 0; j < candidateViews.length; j++)
            candidateViews[j].setVisibility(TextView.GONE);
        for (int i = 0; i < candidateList.size(); i++)
        {
            candidateViews[i].setText(UyghurUtil.toDisplay(candidateList
                    .get(i)));
            candidateViews[i].setVisibility(TextView.VISIBLE);
        }
        candidateScroll.scrollTo(0, 0);
    }

    /**
     * Same lookup as showPinyinCandidates, but it uses KazakhUtil, assets under kz_dict/ and
     * kzDictList.
     */
    public void showKzPinyinCandidates(String prefix)
    {
        kzCandidateList.clear();
        String key = "";
        if (!KazakhUtil.getDictName(prefix).equals(""))
        {
            String dictFileName = "kz_dict/" + KazakhUtil.getDictName(prefix)
                    + ".txt";
            kzDictList = AssetReader.readLines(context, dictFileName);
            key = KazakhUtil.toKey(prefix);
            if (kzDictList == null)
                kzDictList = new ArrayList<String>();
            String[] sameKeyWords = null;
            for (int i = 0; i < kzDictList.size(); i++)
            {
                String[] fields = kzDictList.get(i).split("\t");
                if (fields[0].equals(key))
                {
                    sameKeyWords = fields;
                    break;
                }
            }
            for (int j = 0; j < candidateViews.length; j++)
                candidateViews[j].setVisibility(TextView.GONE);
            if (sameKeyWords != null && sameKeyWords.length > 1)
            {
                for (int j = 1; j < sameKeyWords.length; j++)
                {
                    candidateViews[j - 1].setText(KazakhUtil
                            .toDisplay(sameKeyWords[j]));
                    candidateViews[j - 1].setVisibility(TextView.VISIBLE);


                    if (j == candidateViews.length)
                        break;
                }
                candidateScroll.scrollTo(0, 0);
                return;
            }
            else
                hideCandidates();
        }


        else
        {
            hideCandidates();
            return;
        }
    }

    /**
     * Kazakh counterpart of showWordCandidates. The leading letter is simply the first character,
     * files come from kz_word/ without the _more suffix, no user words are merged, and
     * lastKzPrefix records dead-end prefixes.
     */
    public void showKzWordCandidates(String prefix)
    {
        kzCandidateList.clear();
        String l_prefix = "";
        l_prefix = prefix.length() > 0 ? prefix.substring(0, 1) : "";
        if (!l_prefix.equals(""))
        {
            String fileName = "kz_word/" + KazakhUtil.getWordKey(
                    l_prefix) + ".txt";
            if (!currentKzWordDict.equals(fileName))
            {
                currentKzWordDict = fileName;
                kzWordList = AssetReader.readLines(context,
                        currentKzWordDict);
                if (kzWordList == null)
                    kzWordList = new ArrayList<String>();
            }
            if (lastKzPrefix.equals("")
                    || !prefix.startsWith(lastKzPrefix))
            {
                String key = KazakhUtil.toKey(prefix);
                int count = 0;
                for (int i = 0; i < kzWordList.size(); i++)
                {
                    if ((kzWordList.get(i)).startsWith(key))
                    {
                        kzCandidateList.add(kzWordList.get(i));
                        count++;
                        if (count == candidateViews.length)
                            break;
                    }
                }
                if (kzCandidateList.size() == 0)
                {
                    kzCandidateList.add(0, prefix);
                    lastKzPrefix = prefix;
                }
            }
            else
            {
                kzCandidateList.add(0, prefix);
            }
        }
        else
        {
            kzCandidateList.add(0, prefix);
        }
        for (int j = 0; j < candidateViews.length; j++)
            candidateViews[j].setVisibility(TextView.GONE);
        for (int i = 0; i < kzCandidateList.size(); i++)
        {
            candidateViews[i].setText(KazakhUtil.toDisplay(kzCandidateList
                    .get(i)));
            candidateViews[i].setVisibility(TextView.VISIBLE);
        }
        candidateScroll.scrollTo(0, 0);
    }
    /**
     * Buckets a word's length: under 8 gives 1, 8 or 9 gives 8, 10 to 12 gives 10, and 13 or more
     * gives 13. For a 9-letter word the first test fails, the second holds, and the result is 8.
     */
    private int sizeFor(String word)
    {
        return word.length() < 8 ? 1 : (
                (word.length() < 10) ? 8 : (
                        (word.length() < 13) ? 10 : 13));
    }

    /**
     * Paints every language tab and the ads and settings buttons in the unselected colors. Callers
     * then highlight one tab with the alpha background color and labelColor.
     */
    void resetModeColors()
    {
        ugModeText.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        cnModeText.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        enModeText.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        kzModeText.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        krModeText.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        adsButton.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        settingsButton.setBackgroundColor(getResources().getColor(
                candidateBgColor));
        ugModeText.setTextColor(getResources().getColor(tabColor));
        cnModeText.setTextColor(getResources().getColor(tabColor));
        enModeText.setTextColor(getResources().getColor(tabColor));
        kzModeText.setTextColor(getResources().getColor(tabColor));
        krModeText.setTextColor(getResources().getColor(tabColor));
        adsButton.setColorFilter(getResources().getColor(tabColor));
        settingsButton.setColorFilter(getResources().getColor(tabColor));
    }
    /**
     * Highlights the tab that matches the switcher's state, checked in the order Uyghur, Kazakh,
     * kr, English, with cn as the fallback, and sets currentMode to match. It also stores the
     * switcher and keyboard container, which setMode, setStandardMode and onClick depend on.
     */
    public void setInputMode(InputModeSwitcher inputModeSwitcher,
            SkbContainer skbContainer)
    {
        resetModeColors();
        if (inputModeSwitcher.isUgPinyin() || inputModeSwitcher.isUgHandwriting())
        {
            ugModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            ugModeText.setTextColor(getResources().getColor(labelColor));
            currentMode = "ug";
        }
        else if (inputModeSwitcher.isKzPinyin() || inputModeSwitcher.isKzHandwriting())
        {
            kzModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            kzModeText.setTextColor(getResources().getColor(labelColor));
            currentMode = "kz";
        }
        else if(inputModeSwitcher.isKrPinyin()||inputModeSwitcher.isKrHandwriting())
        {
            krModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            krModeText.setTextColor(getResources().getColor(labelColor));
            currentMode = "kr";
        }
        else if (inputModeSwitcher.isEnglish())
        {

            enModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            enModeText.setTextColor(getResources().getColor(labelColor));
            currentMode = "en";
        }
        else
        {
            cnModeText.setBackgroundColor(getResources().getColor(
                    R.color.alpha));
            cnModeText.setTextColor(getResources().getColor(labelColor));
            currentMode = "cn";
        }
        this.inputModeSwitcher = inputModeSwitcher;
        this.skbContainer = skbContainer;
    }

    /**
     * Takes a new decoding result and returns the flipper to page 0; a null argument changes
     * nothing.
     */
    public void updateCandidates(ImeService.DecodingInfo decInfo, boolean animate)
    {
        if (decInfo != null)
        {
            this.decodingInfo = decInfo;
            currentPage = 0;
            // An empty result hides the arrows and the flipper and brings back the mode bar,
            // through setArrowVisible.
            if (decInfo.isEmpty())
            {
                setArrowVisible(leftArrow, false);
                setArrowVisible(rightArrow, false);
            }
            else
            {
                setArrowVisible(leftArrow, true);
                setArrowVisible(rightArrow, true);
            }
            // Every flipper child gets the new result because flips alternate between the
            // children, and either one may be shown next.
            for (int i = 0; i < candidateFlipper.getChildCount(); i++)
            {
                CandidateView child = (CandidateView) candidateFlipper
                        .getChildAt(i);
                child.reset();
                child.setDecodingInfo(decodingInfo);
            }

            // Any flipping in progress is stopped before the shown page is reset and set to page
            // 0.
            stopFlipping();
            CandidateView current = (CandidateView) candidateFlipper
                    .getCurrentView();
            current.reset();
            current.setPage(currentPage, 0, animate);
            updateArrowStates();
            invalidate();
        }
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    /**
     * Forwards to the page on screen, then redraws.
     */
    public void clearSelection(boolean allowEmptyCandidate)
    {
        CandidateView current = (CandidateView) candidateFlipper.getCurrentView();
        current.clearSelection(allowEmptyCandidate);
        invalidate();
    }

    /**
     * Forces the container to the keyboard's width, and to its top padding plus 50 dp in height,
     * whatever the parent offers. For example, if dpToPx gives 100 px and the padding is 8 px, the
     * height is 108 px. The arrow width is captured after measuring, for use in onTouchEvent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = KeyboardManager.getInstance().getWidth();
        int height = this.getPaddingTop() + DensityUtil.dpToPx(imeService,
                50.0F);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY));
        if (leftArrow != null)
        {
            arrowWidth = leftArrow.getMeasuredWidth();
        }
    }

    /**
     * When the current page's canMoveLeft returns true, the page is only redrawn. Otherwise it
     * flips to the previous page with that page's last candidate selected. Returns false while a
     * flip is running, before any decoding info, or when no earlier page exists.
     */
    public boolean moveLeft()
    {
        boolean ret = false;
        if (!candidateFlipper.isFlipping() && decodingInfo != null)
        {
            CandidateView current = (CandidateView) candidateFlipper
                    .getCurrentView();
            if (current.canMoveLeft())
            {
                current.invalidate();
                ret = true;
            }
            else
            {
                ret = flipToPrevious(true, true);
            }
        }
        return ret;
    }

    /**
     * Mirror of moveLeft: the page is redrawn when canMoveRight allows it; otherwise it flips to
     * the next page with the first candidate selected.
     */
    public boolean moveRight()
    {
        boolean ret = false;
        if (!candidateFlipper.isFlipping() && decodingInfo != null)
        {
            CandidateView current = (CandidateView) candidateFlipper
                    .getCurrentView();
            if (current.canMoveRight())
            {
                current.invalidate();
                ret = true;
            }
            else
            {
                ret = flipToNext(true, true);
            }
        }
        return ret;
    }

    /**
     * Steps back one page, taking the new page's bounds from decodingInfo.pageStarts. With
     * pageStarts [0, 8, 15] and currentPage 2, the page becomes 1, spanning indices 8 up to 15.
     * Forward then selects position 15 - 8 - 1 = 6, its last candidate; otherwise the selection
     * keeps its position within the page. Returns false on page 0 or while flipping.
     */
    public boolean flipToPrevious(boolean forward, boolean clearSelection)
    {
        boolean ret = false;
        if (decodingInfo == null)
            return false;
        if (!candidateFlipper.isFlipping() && currentPage != 0)
        {
            int viewIndex = candidateFlipper.getDisplayedChild();
            // The flipper is treated as holding two pages, so the other page is at (index + 1) %
            // 2.
            int nextViewIndex = (viewIndex + 1) % 2;

            CandidateView currentView = (CandidateView) candidateFlipper
                    .getChildAt(viewIndex);
            CandidateView nextView = (CandidateView) candidateFlipper
                    .getChildAt(nextViewIndex);
            currentPage--;
            int nextPageStartIndex = decodingInfo.pageStarts
                    .elementAt(currentPage);
            int nextPageEndIndex = decodingInfo.pageStarts
                    .elementAt(currentPage + 1);
            int currentSelectionIndex = currentView.getActiveCandiatePosInPage();
            int nextSelectionIndex = forward ? nextPageEndIndex
                    - nextPageStartIndex - 1 : currentSelectionIndex;

            nextView.setPage(currentPage, nextSelectionIndex, clearSelection);
            // The first argument of setFlipAnimation chooses horizontal or vertical movement, and
            // the second chooses the direction.
            setFlipAnimation(forward, false);
            showNextChild();
            updateArrowStates();
            ret = true;
        }

        return ret;
    }

    /**
     * Steps forward one page when decodingInfo.hasPage reports one. Forward selects the first
     * candidate; otherwise the selection keeps its position within the page. The outgoing page's
     * selection is cleared before the swap.
     */
    public boolean flipToNext(boolean forward, boolean clearSelection)
    {
        boolean ret = false;

        if (decodingInfo != null && !candidateFlipper.isFlipping()
                && decodingInfo.hasPage(currentPage + 1))
        {
            int viewIndex = candidateFlipper.getDisplayedChild();
            int nextViewIndex = (viewIndex + 1) % 2;
            CandidateView currentView = (CandidateView) candidateFlipper
                    .getChildAt(viewIndex);

            int currentSelectionIndex = currentView
                    .getActiveCandiatePosInPage();
            currentView.clearSelection(clearSelection);
            CandidateView nextView = (CandidateView) candidateFlipper
                    .getChildAt(nextViewIndex);
            currentPage++;
            nextView.setPage(currentPage,
                    forward ? 0 : currentSelectionIndex, clearSelection);
            setFlipAnimation(forward, true);
            showNextChild();
            updateArrowStates();
            ret = true;
        }
        return ret;
    }

    /**
     * Global index of the selected candidate, or -1 before any decoding info arrives.
     */
    public int getActiveCandiatePos()
    {
        if (decodingInfo == null)
            return -1;
        else
        {
            CandidateView current = (CandidateView) candidateFlipper
                    .getCurrentView();
            return current.getActiveCandiatePosGlobal();
        }
    }

    /**
     * Enables each arrow only when a page exists in its direction. The method is skipped while
     * currentPage is negative, which also keeps decodingInfo from being read before
     * updateCandidates sets it.
     */
    @Override
    public void updateArrowStates()
    {
        if (currentPage >= 0)
        {
            boolean hasNext = decodingInfo.hasNextPage(currentPage);
            if (decodingInfo.hasPreviousPage(currentPage))
                setArrowEnabled(leftArrow, true);
            else
                setArrowEnabled(leftArrow, false);
            if (hasNext)
                setArrowEnabled(rightArrow, true);
            else
                setArrowEnabled(rightArrow, false);
        }
    }

    /**
     * Enabling and dimming happen together, so the arrow's look always matches whether it
     * responds.
     */
    private void setArrowEnabled(ImageButton arrowButton, boolean enabled)
    {
    	arrowButton.setEnabled(enabled);
    	if (enabled)
            arrowButton.setAlpha(ENABLED_ALPHA);
        else
            arrowButton.setAlpha(DISABLED_ALPHA);
    }
    
    /**
     * The strip shows either the candidates or the mode bar. Showing an arrow also shows the
     * flipper and hides the mode bar; hiding it does the reverse. Hidden arrows and the flipper
     * use INVISIBLE, so they keep their space.
     */
    private void setArrowVisible(ImageButton arrowButton, boolean visible)
    {
        if (visible)
        {
            arrowButton.setVisibility(View.VISIBLE);
            candidateFlipper.setVisibility(View.VISIBLE);
            modeBar.setVisibility(View.GONE);
        }
        else
        {
            arrowButton.setVisibility(View.INVISIBLE);
            candidateFlipper.setVisibility(View.INVISIBLE);
            modeBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On ACTION_DOWN, an arrow press is reported to the flip listener; on ACTION_UP, the current
     * page's selection is cleared. Returning false lets the button handle the event as well, so
     * its pressed state is kept for onAnimationEnd to read.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (v == leftArrow)
                flipListener.onLeftArrow();
            else if (v == rightArrow)
                flipListener.onRightArrow();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            CandidateView current = (CandidateView) candidateFlipper
                    .getCurrentView();
            current.clearSelection(true);
        }
        return false;
    }

    /**
     * Shifts the event left by the arrow width so x is measured from the page's left edge, then
     * hands it to the current page and consumes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        event.offsetLocation(-arrowWidth, 0);
        CandidateView current = (CandidateView) candidateFlipper
                .getCurrentView();
        current.handleTouch(event);
        return true;
    }

    /**
     * Each direction builds its in/out pair on first use and reuses it afterwards. Offsets are
     * fractions of the view's own size. For example, the forward horizontal pair slides the new
     * page in from one width to the right (1.0 to 0) while the old page leaves to -1.0, both
     * fading over 200 ms.
     */
    public void setFlipAnimation(boolean horizontal, boolean forward)
    {
        if (horizontal)
        {
            if (forward)
            {
                if (slideInFromRight == null)
                {
                    slideInFromRight = createAnimation(1.0f, 0.0f, 0.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_DURATION);
                    slideOutToLeft = createAnimation(0.0f, -1.0f, 0.0f, 0.0f,
                            1.0f, 0.0f, ANIMATION_DURATION);
                }
                inAnimation = slideInFromRight;
                outAnimation = slideOutToLeft;
            }
            else
            {
                if (slideInFromLeft == null)
                {
                    slideInFromLeft = createAnimation(-1.0f, 0.0f, 0.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_DURATION);
                    slideOutToRight = createAnimation(0.0f, 1.0f, 0.0f, 0.0f,
                            1.0f, 0.0f, ANIMATION_DURATION);
                }
                inAnimation = slideInFromLeft;
                outAnimation = slideOutToRight;
            }
        }
        else
        {
            if (forward)
            {
                if (slideInFromBottom == null)
                {
                    slideInFromBottom = createAnimation(0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_DURATION);
                    slideOutToTop = createAnimation(0.0f, 0.0f, 0.0f, -1.0f,
                            1.0f, 0.0f, ANIMATION_DURATION);
                }
                inAnimation = slideInFromBottom;
                outAnimation = slideOutToTop;
            }
            else
            {
                if (slideInFromTop == null)
                {
                    slideInFromTop = createAnimation(0.0f, 0.0f, -1.0f, 0.0f,
                            0.0f, 1.0f, ANIMATION_DURATION);
                    slideOutToBottom = createAnimation(0.0f, 0.0f, 0.0f, 1.0f,
                            1.0f, 0.0f, ANIMATION_DURATION);
                }
                inAnimation = slideInFromTop;
                outAnimation = slideOutToBottom;
            }
        }
        // Only the incoming animation reports to this listener, so onAnimationEnd runs once per
        // flip.
        inAnimation.setAnimationListener(this);
        candidateFlipper.setInAnimation(inAnimation);
        candidateFlipper.setOutAnimation(outAnimation);
    }

    /**
     * Combines a self-relative translation and an alpha fade in one AnimationSet that applies the
     * given duration to both.
     */
    private Animation createAnimation(float fromX, float toX, float fromY,
            float toY, float fromAlpha, float toAlpha, long duration)
    {
        AnimationSet set = new AnimationSet(getContext(), null);
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                fromX, TranslateAnimation.RELATIVE_TO_SELF,
                toX, TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        set.addAnimation(animation);
        animation = new AlphaAnimation(fromAlpha, toAlpha);
        set.addAnimation(animation);
        set.setDuration(duration);
        return set;
    }

    private void showNextChild()
    {
        candidateFlipper.showNext();
    }

    private void stopFlipping()
    {
        candidateFlipper.stopFlipping();
    }

    /**
     * After a flip, the selection is cleared unless an arrow is still held down.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        boolean leftArrowPressed = leftArrow.isPressed();
        boolean rightArrowPressed = rightArrow.isPressed();
        if (!leftArrowPressed && !rightArrowPressed)
        {
            CandidateView currentView = (CandidateView)candidateFlipper
                    .getCurrentView();
            currentView.clearSelection(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        
    }

	/**
	 * Handles a tap on a suggestion. The composing text is emptied and finished, the word is
	 * committed with a trailing space, and the prediction, decoding and suggestion caches are
	 * cleared. In Uyghur modes it then shows follow-up dictionary words and counts the choice; in
	 * Kazakh modes it only shows follow-up words.
	 */
	@Override
	public void onClick(View v)
	{
        for (int i = 0; i<candidateViews.length; i++)
        {
            if (v == candidateViews[i])
            {
                // commit the selected candidate into the editor
                inputConnection.setComposingText("", 1);
                inputConnection.finishComposingText();
                inputConnection.commitText(candidateViews[i].getText() + " ", 1);
                PredictionCache.clear();
                DecodingCache.clear();
                SuggestionCache.clear();
                if (inputModeSwitcher.isUgPinyin() || inputModeSwitcher.isUgHandwriting())
                {
                    // The view text is read again here, so the trailing space added to the
                    // committed text is not part of nowWord.
                    String nowWord = candidateViews[i].getText().toString();
                    showPinyinCandidates(nowWord);
                    String new_prefix = getLeadingLetter(nowWord.trim());
                    if (!new_prefix.equals(""))
                    {
                        // count the selection in the user's word frequency map
                        String localWordsKey = UyghurUtil.toKey(new_prefix);
                        // The map is picked by the key of the word's leading letter. A fresh map
                        // is started when the cache holds none under that key.
                        LinkedHashMap<String, Integer> wordMapUser =
                                new LinkedHashMap<String, Integer>();
                        if ((LinkedHashMap<String, Integer>)
                                ImeService.dataCache.getMap(localWordsKey) != null)
                        {
                            wordMapUser = (LinkedHashMap<String, Integer>)
                                    ImeService.dataCache.getMap(localWordsKey);
                            // Increments the word's count, starting at 1 for a new word; for
                            // example, a count of 2 becomes 3.
                            if (wordMapUser.containsKey(UyghurUtil.toKey(nowWord)))
                            {
                                wordMapUser.put(UyghurUtil.toKey(nowWord),
                                        wordMapUser.get(UyghurUtil.toKey(nowWord)) + 1);
                            }
                            else
                                wordMapUser.put(UyghurUtil.toKey(nowWord),  1);
                        }
                        else
                        {
                            wordMapUser.put(UyghurUtil.toKey(nowWord),  1);
                        }
                        // Clearing lastWordPrefix makes the next showWordCandidates call scan
                        // again instead of reusing a dead end.
                        lastWordPrefix = "";
                        // The map is re-sorted by FrequencySorter before it is stored back, and
                        // showWordCandidates later prepends its keys in that order.
                        wordMapUser = (LinkedHashMap<String, Integer>) FrequencySorter.
                                sortByFrequency(wordMapUser);
                        ImeService.dataCache.put(localWordsKey, wordMapUser);

                        // Appends an entry of the form "#word_millis" to the shared history
                        // string.
                        ImeService.historyLog += "#" + nowWord +"_"+System.currentTimeMillis();
                    }
                }
                else if (inputModeSwitcher.isKzPinyin() || inputModeSwitcher.isKzHandwriting())
                {
                	showKzPinyinCandidates(candidateViews[i].getText().toString());
                }
            }
        }
	}
}
