package cn.ralvera.ime;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import cn.ralvera.ime.tools.AppConfig;
import cn.ralvera.ime.tools.SPKeys;

/**
 * Screen and keyboard metrics plus the keyboard's display settings. Sizes are in pixels and are
 * recomputed by onConfigurationChanged; the static flags mirror preferences in AppConfig.
 */
public class Environment {
    /**
     * 0 day, 1 night; indexes every two-slot colour and drawable array of a skin.
     */
    public static int nightMode = 0;
    public static float density = 1f;
    /**
     * Skin layout units to pixels: screen width over the skin's layout width, keyboard height over
     * its layout height.
     */
    public static float skinXScale = 1f;
    public static float skinYScale = 1f;
    public static boolean showPinyinInCandidates = false;
    public static boolean candidatesEnabled = true;
    public static boolean autoSupplyYehEnabled = false;
    public static boolean keyStatusSimpleMode = false;

    /**
     * Portrait keyboard height as a share of the screen height; landscape uses a larger share.
     */
    private static final float KEYBOARD_HEIGHT_PORTRAIT = 0.36f;
    private static final float KEYBOARD_HEIGHT_LANDSCAPE = 0.5f;
    private static final float CANDIDATES_HEIGHT_PORTRAIT = 0.062f;
    private static final float CANDIDATES_HEIGHT_LANDSCAPE = 0.09f;
    private static final float KEY_TEXT_SIZE_RATIO = 0.045f;
    private static final float FUNCTION_KEY_TEXT_SIZE_RATIO = 0.035f;
    private static final float BALLOON_TEXT_SIZE_RATIO = 0.08f;

    private static Environment mInstance;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mSkbHeight;
    private int mCandidatesHeight;
    private int mKeyHeight;
    private boolean mLandscape;
    private float mKeyboardFontScale = 1f;
    private float mCandidatesFontScale = 1f;
    private boolean mDebug;

    /**
     * Seek value of the keyboard height slider, 4 being the normal height.
     */
    public int keyboardHeightScale = 4;
    /**
     * Keyboard language and the character before the cursor, used for key labels that depend on
     * what was typed.
     */
    public NurIME.KeyboardLocale currentLang = NurIME.KeyboardLocale.Uyghur;
    public char lastCharBeforeCursor = 0;
    public boolean useDefaultUyghurFont = true;
    /**
     * Set when the setting grid must be rebuilt on its next show.
     */
    public boolean resetSettingItems = true;
    public boolean settingItemAntiIndentStatus = false;

    private Environment() {
        loadSettings();
    }

    public static Environment getInstance() {
        if (mInstance == null) {
            mInstance = new Environment();
        }
        return mInstance;
    }

    /**
     * Reads the stored display settings into the static flags.
     */
    public void loadSettings() {
        nightMode = AppConfig.getInt(SPKeys.nightMode, 0);
        showPinyinInCandidates = AppConfig.getBoolean(SPKeys.showPinyinInCandidates, false);
        candidatesEnabled = AppConfig.getInt(SPKeys.candidatesEnabled, 1) == 1;
        autoSupplyYehEnabled = AppConfig.getInt(SPKeys.autoSupplyYehEnabled, 0) == 1;
        keyStatusSimpleMode = AppConfig.getBoolean(SPKeys.keyStatusSimpleMode, false);
        keyboardHeightScale = AppConfig.getInt(SPKeys.keyboardHeightScale, 4);
        refreshFontScales();
    }

    public void onConfigurationChanged(Configuration newConfig, Context context) {
        mDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || mScreenWidth > mScreenHeight;
        float heightRatio = mLandscape ? KEYBOARD_HEIGHT_LANDSCAPE : KEYBOARD_HEIGHT_PORTRAIT;
        // Each slider step changes the height by 5 %, step 4 keeping the base height.
        float heightScale = 1f + (keyboardHeightScale - 4) * 0.05f;
        mSkbHeight = (int) (mScreenHeight * heightRatio * heightScale);
        mKeyHeight = mSkbHeight / 4;
        mCandidatesHeight = (int) (mScreenHeight
                * (mLandscape ? CANDIDATES_HEIGHT_LANDSCAPE : CANDIDATES_HEIGHT_PORTRAIT));
    }

    /**
     * Scales the skin's layout units to the screen.
     */
    public void setSkinLayoutSize(int layoutWidth, int layoutHeight) {
        if (layoutWidth > 0) {
            skinXScale = mScreenWidth * 1f / layoutWidth;
        }
        if (layoutHeight > 0) {
            skinYScale = mSkbHeight * 1f / layoutHeight;
        }
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getSkbHeight() {
        return mSkbHeight;
    }

    public int getHeightForCandidates() {
        return mCandidatesHeight;
    }

    public boolean isLandscape() {
        return mLandscape;
    }

    /**
     * A key balloon is as wide as its key plus a fifth of it, and a third of a row higher.
     */
    public int getKeyBalloonWidthPlus() {
        return (int) (mScreenWidth / 10 * 0.2f);
    }

    public int getKeyBalloonHeightPlus() {
        return (int) (mKeyHeight * 0.33f);
    }

    public int getKeyTextSize(boolean isFunctionKey) {
        float ratio = isFunctionKey ? FUNCTION_KEY_TEXT_SIZE_RATIO : KEY_TEXT_SIZE_RATIO;
        return (int) (Math.min(mScreenWidth, mScreenHeight) * ratio * mKeyboardFontScale);
    }

    public int getBalloonTextSize(boolean isFunctionKey) {
        float ratio = isFunctionKey ? BALLOON_TEXT_SIZE_RATIO * 0.75f : BALLOON_TEXT_SIZE_RATIO;
        return (int) (Math.min(mScreenWidth, mScreenHeight) * ratio * mKeyboardFontScale);
    }

    /**
     * Font size slider values run from 1 to 5; 3 is the normal size and each step adds 10 %.
     */
    public float fontScaleBySeekValue(int value) {
        return 1f + (value - 3) * 0.1f;
    }

    public void refreshFontScales() {
        mKeyboardFontScale = fontScaleBySeekValue(AppConfig.getInt(SPKeys.keyboardFontScale, 3));
        mCandidatesFontScale = fontScaleBySeekValue(AppConfig.getInt(SPKeys.candidatesFontScale, 4));
    }

    public float keyboardFontScale() {
        return mKeyboardFontScale;
    }

    public float candidatesFontScale() {
        return mCandidatesFontScale;
    }

    /**
     * Debug logging only in debuggable builds.
     */
    public boolean needDebug() {
        return mDebug;
    }
}
