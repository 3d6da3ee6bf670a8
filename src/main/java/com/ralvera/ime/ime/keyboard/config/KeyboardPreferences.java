/*
 * Stores the keyboard's user settings in one private SharedPreferences file and turns some stored
 * levels into sizes, scales, volumes and durations. Callers get the single shared instance from
 * getInstance, then use getters that fall back to built-in defaults when a key is absent and
 * setters that clamp or reject values before writing with apply. Keyboard height can be overridden
 * by a process-wide preview level, which getKeyboardHeightLevel returns ahead of the stored one
 * until a height setter or reset puts it back to -1. Elderly mode takes priority over both the
 * preview and the stored levels in the effective height and text size getters.
 */
package com.ralvera.ime.ime.keyboard.config;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyboardPreferences {

    /**
     * Preference key strings. Renaming one leaves any value saved under the old string unread, so
     * the getters fall back to their defaults.
     */
    private static final String KEY_SHOW_CANDIDATES = "show_candidates";
    private static final String KEY_SHOW_CLOUD_RECOMMEND = "show_cloud_recommend";
    private static final String KEY_CANDIDATE_SIZE_LEVEL = "candidate_size_level";

    private static final String KEY_KEYBOARD_TEXT_SIZE_LEVEL = "keyboard_text_size_level";
    private static final String KEY_KEY_SOUND_ENABLED = "key_sound_enabled";
    private static final String KEY_KEY_SOUND_USE_SYSTEM_SOUND = "key_use_system_sound";
    private static final String KEY_KEY_VIBRATION_ENABLED = "key_vibration_enabled";
    private static final String KEY_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED = "clipboard_quick_translate_bar_enabled";
    private static final String KEY_KEYBOARD_HEIGHT_LEVEL = "keyboard_height_level";
    private static final String KEY_VIBRATE_DURATION_LEVEL = "vibrate_duration_level";
    private static final String KEY_SOUND_VOLUME_LEVEL = "sound_volume_level";
    private static final String KEY_SOUND_PACK_INDEX = "sound_pack_index";
    private static final String KEY_RICHTAP_PREBAKED_EFFECT_ID = "richtap_prebaked_effect_id";

    /**
     * Per-language layout index keys, chosen by the short codes 101 to 105 in
     * getLanguageLayoutIndex and setLanguageLayoutIndex. The RTL key holds one of 103, 104 or 105.
     */
    private static final String KEY_KEYBOARD_ZH_LAYOUT_INDEX = "keyboard_zh_layout_index";
    private static final String KEY_KEYBOARD_EN_LAYOUT_INDEX = "keyboard_en_layout_index";
    private static final String KEY_KEYBOARD_UG_LAYOUT_INDEX = "keyboard_ug_layout_index";
    private static final String KEY_KEYBOARD_KZ_LAYOUT_INDEX = "keyboard_kz_layout_index";
    private static final String KEY_KEYBOARD_KG_LAYOUT_INDEX = "keyboard_kg_layout_index";
    private static final String KEY_KEYBOARD_RTL_LANGUAGE = "keyboard_rtl_language";

    private static final int MIN_KEY_TEXT_SIZE_LEVEL = 1;
    private static final int MAX_KEY_TEXT_SIZE_LEVEL = 8;
    private static final float MIN_KEY_TEXT_SIZE_MULTIPLIER = 0.9f;
    private static final float MAX_KEY_TEXT_SIZE_MULTIPLIER = 1.3f;

    private static final String KEY_QUICK_INPUT_ENABLED = "quick_input_enabled";
    private static final String KEY_AUTO_CAPITALIZE_ENABLED = "auto_capitalize_enabled";
    private static final String KEY_CHINESE_RECOMMEND_USE_PINYIN_FONT = "chinese_recommend_use_pinyin_font";

    private static final String KEY_KEY_POPUP_ENABLED = "key_popup_enabled";
    private static final String KEY_KEY_MINIMAL_MODE = "key_minimal_mode";

    private static final String KEY_CURRENT_SKIN_ID = "current_skin_id";
    private static final String KEY_CURRENT_FONT_FACE_ID = "current_font_face_id";

    private static final String KEY_SHOW_TRANSLATOR = "show_translator";
    private static final String KEY_FLOATING_TRANSLATE_ENABLED = "floating_translate_enabled";
    private static final String KEY_TRANSLATE_AUTO_PLAY_ENABLED = "translate_auto_play_enabled";

    private static final String KEY_SETTING_SYNCED = "is_sync";

    private static final String KEYBOARD_ELDERLY_MODE = "elderly_mode";

    private static final String KEYBOARD_GUIDE_FIRST_SHOW = "keyboard_guide_first_show";
    private static final String KEYBOARD_GUIDE_IMAGE_INDEX = "keyboard_guide_image_index";

    /**
     * Fallback values used when a key has never been written. resetAllKeyboardSettingsToDefault
     * writes the same values, partly as literals, so a change here must be mirrored there.
     */
    private static final int DEFAULT_CANDIDATE_SIZE_LEVEL = 5;

    private static final boolean DEFAULT_SHOW_CANDIDATES = true;

    private static final boolean DEFAULT_KEY_SOUND_ENABLED = true;
    private static final boolean DEFAULT_KEY_SOUND_USE_SYSTEM_SOUND = false;
    private static final boolean DEFAULT_KEY_VIBRATION_ENABLED = true;
    private static final boolean DEFAULT_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED = true;
    private static final int DEFAULT_VIBRATE_DURATION_LEVEL = 0;
    /**
     * Also replaces any stored or requested effect id outside 10001 to 10050.
     */
    private static final int DEFAULT_RICHTAP_PREBAKED_EFFECT_ID = 10012;

    private static final int DEFAULT_KEY_TEXT_SIZE_LEVEL = 5;

    private static final int DEFAULT_UG_LAYOUT_INDEX = 5;
    private static final int DEFAULT_KZ_LAYOUT_INDEX = 1;
    private static final int DEFAULT_KG_LAYOUT_INDEX = 0;
    private static final int DEFAULT_EN_LAYOUT_INDEX = 1;
    private static final int DEFAULT_ZH_LAYOUT_INDEX = 0;

    private static final boolean DEFAULT_SHOW_CLOUD_RECOMMEND = true;

    private static final int DEFAULT_KEYBOARD_HEIGHT_LEVEL = 3;

    private static final boolean DEFAULT_CHINESE_RECOMMEND_USE_PINYIN_FONT = true;

    private static final boolean DEFAULT_QUICK_INPUT_ENABLED = true;
    private static final boolean DEFAULT_AUTO_CAPITALIZE_ENABLED = true;
    private static final boolean DEFAULT_KEY_POPUP_ENABLED = true;
    private static final boolean DEFAULT_KEY_MINIMAL_MODE = false;

    private static final boolean DEFAULT_FLOATING_TRANSLATE_ENABLED = false;
    private static final boolean DEFAULT_TRANSLATE_AUTO_PLAY_ENABLED = true;

    private static final boolean DEFAULT_ELDERLY_MODE = false;

    private static final int DEFAULT_SKIN_ID = 1;
    private static final int DEFAULT_FONT_FACE_ID = 0;

    private static final int DEFAULT_SOUND_VOLUME_LEVEL = 1;
    private static final int DEFAULT_SOUND_PACK_INDEX = 0;

    /**
     * Fixed levels used instead of the user's choice while elderly mode is on. Text level 8 is the
     * top of the 1..8 range (multiplier 1.5), and height level 4 maps to scale 1.1.
     */
    private static final int ELDERLY_MODE_KEY_TEXT_SIZE_LEVEL = 8;
    private static final int ELDERLY_MODE_KEYBOARD_HEIGHT_LEVEL = 4;

    /**
     * Created lazily by getInstance; one instance serves the whole process.
     */
    private static KeyboardPreferences instance;
    /**
     * Temporary height level used while a change is being previewed; -1 means no preview. It is
     * static and never persisted, so it is shared by every caller and lost when the process ends.
     */
    private static int PREVIEW_KEYBOARD_HEIGHT_LEVEL = -1;
    /**
     * Backing store named keyboard_preferences, opened in private mode.
     */
    private final SharedPreferences preferences;

    private KeyboardPreferences(Context context) {
        this.preferences = context.getSharedPreferences("keyboard_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is kept so that the singleton does not hold the caller's shorter-lived Context.
     * Later calls ignore their context argument.
     */
    public static synchronized KeyboardPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new KeyboardPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the stored level unclamped. setCandidateSizeLevel keeps written values in 1 to 8,
     * and getCandidateTextSize clamps again.
     */
    public int getCandidateSizeLevel() {
        return preferences.getInt(KEY_CANDIDATE_SIZE_LEVEL, DEFAULT_CANDIDATE_SIZE_LEVEL);
    }

    /**
     * Uses the stored candidate level only; elderly mode does not enlarge candidates.
     */
    public float getCandidateTextSize() {
        return getCandidateTextSize(getCandidateSizeLevel());
    }

    /**
     * Clamps the level to 1..8 and scales a base of 17 by 0.7 + 0.1 × level, so level 1 gives
     * 13.6, the default 5 gives 20.4 and level 8 gives 25.5.
     */
    public float getCandidateTextSize(int candidateSizeLevel) {
        int level = candidateSizeLevel;
        if (level < 1) {
            level = 1;
        }
        if (level > 8) {
            level = 8;
        }
        float multiplier = 0.7f + 0.1f * level;
        return 17.0f * multiplier;
    }

    /**
     * Font face and skin ids are stored as strings. The numeric defaults go through
     * String.valueOf, giving "0" for the font face and "1" for the skin.
     */
    public String getCurrentFontFaceId() {
        return preferences.getString(KEY_CURRENT_FONT_FACE_ID, String.valueOf(DEFAULT_FONT_FACE_ID));
    }

    public String getCurrentSkinId() {
        return preferences.getString(KEY_CURRENT_SKIN_ID, String.valueOf(DEFAULT_SKIN_ID));
    }

    public int getDefaultKeyboardHeightLevel() {
        return DEFAULT_KEYBOARD_HEIGHT_LEVEL;
    }

    /**
     * Elderly mode wins over both the stored level and any preview level.
     */
    public int getEffectiveKeyboardHeightLevel() {
        if (isElderlyMode()) {
            return ELDERLY_MODE_KEYBOARD_HEIGHT_LEVEL;
        }
        return getKeyboardHeightLevel();
    }

    public int getEffectiveKeyboardTextSizeLevel() {
        if (isElderlyMode()) {
            return ELDERLY_MODE_KEY_TEXT_SIZE_LEVEL;
        }
        return getKeyboardTextSizeLevel();
    }

    /**
     * Reads the raw map entry instead of calling getBoolean, so a value stored either as a Boolean
     * or as a number is accepted; getBoolean would throw ClassCastException for a stored number. A
     * number counts as on only when it is 1. A missing key or any other type yields the default
     * false.
     */
    public boolean getKeyMinimalMode() {
        Object value = preferences.getAll().get(KEY_KEY_MINIMAL_MODE);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        return DEFAULT_KEY_MINIMAL_MODE;
    }

    /**
     * Clamps the stored index to 0..3 on read, so a value written outside that range still yields
     * a valid image index.
     */
    public int getKeyboardGuideImageIndex() {
        int index = preferences.getInt(KEYBOARD_GUIDE_IMAGE_INDEX, 0);
        if (index < 0) {
            index = 0;
        }
        if (index > 3) {
            return 3;
        }
        return index;
    }

    /**
     * A preview level other than -1 takes priority and is returned exactly as set, without
     * clamping. Otherwise the stored level is returned, default 3.
     */
    public int getKeyboardHeightLevel() {
        int previewLevel = PREVIEW_KEYBOARD_HEIGHT_LEVEL;
        if (previewLevel != -1) {
            return previewLevel;
        }
        return preferences.getInt(KEY_KEYBOARD_HEIGHT_LEVEL, DEFAULT_KEYBOARD_HEIGHT_LEVEL);
    }

    /**
     * Maps the effective level to a scale in 0.1 steps around level 3: 0→0.7, 1→0.8, 3→1.0, 4→1.1,
     * 5→1.2. Level 2 and any value outside 0..5, such as an unclamped preview level of 7, fall
     * through to 0.9.
     */
    public float getKeyboardHeightLevelScale() {
        int level = getEffectiveKeyboardHeightLevel();
        if (level == 0) {
            return 0.7f;
        }
        if (level == 1) {
            return 0.8f;
        }
        if (level != 3) {
            if (level == 4) {
                return 1.1f;
            }
            if (level == 5) {
                return 1.2f;
            }
            return 0.9f;
        }
        return 1.0f;
    }

    /**
     * Uses the effective level, so in elderly mode keys get 27.9 whatever level is stored.
     */
    public float getKeyboardTextSize() {
        return getKeyboardTextSize(getEffectiveKeyboardTextSizeLevel());
    }

    /**
     * Same curve as getCandidateTextSize with a base of 18.6: level 1 gives 14.88, the default 5
     * gives 22.32 and the elderly level 8 gives 27.9.
     */
    public float getKeyboardTextSize(int keyboardTextSizeLevel) {
        int level = keyboardTextSizeLevel;
        if (level < 1) {
            level = 1;
        }
        if (level > 8) {
            level = 8;
        }
        float multiplier = 0.7f + 0.1f * level;
        return 18.6f * multiplier;
    }

    /**
     * Clamps to 1..8 on read, so a stored 0 becomes 1 and a stored 12 becomes 8.
     */
    public int getKeyboardTextSizeLevel() {
        int value = preferences.getInt(KEY_KEYBOARD_TEXT_SIZE_LEVEL, DEFAULT_KEY_TEXT_SIZE_LEVEL);
        if (value < 1) {
            value = 1;
        }
        if (value > 8) {
            return 8;
        }
        return value;
    }

    /**
     * Codes outside 101..105 return 0 without reading storage. Stored indexes are returned as
     * written, with no upper bound.
     */
    public int getLanguageLayoutIndex(short language) {
        String key;
        int defaultIndex;
        switch (language) {
            case 101:
                key = KEY_KEYBOARD_ZH_LAYOUT_INDEX;
                defaultIndex = DEFAULT_ZH_LAYOUT_INDEX;
                break;
            case 102:
                key = KEY_KEYBOARD_EN_LAYOUT_INDEX;
                defaultIndex = DEFAULT_EN_LAYOUT_INDEX;
                break;
            case 103:
                key = KEY_KEYBOARD_UG_LAYOUT_INDEX;
                defaultIndex = DEFAULT_UG_LAYOUT_INDEX;
                break;
            case 104:
                key = KEY_KEYBOARD_KZ_LAYOUT_INDEX;
                defaultIndex = DEFAULT_KZ_LAYOUT_INDEX;
                break;
            case 105:
                key = KEY_KEYBOARD_KG_LAYOUT_INDEX;
                defaultIndex = DEFAULT_KG_LAYOUT_INDEX;
                break;
            default:
                return 0;
        }
        return preferences.getInt(key, defaultIndex);
    }

    public int getRichTapPrebakedEffectId() {
        // Any id outside 10001..10050, whether stored or defaulted, is replaced by 10012.
        int effectId = preferences.getInt(KEY_RICHTAP_PREBAKED_EFFECT_ID, DEFAULT_RICHTAP_PREBAKED_EFFECT_ID);
        if (effectId < 10001 || effectId > 10050) {
            return 10012;
        }
        return effectId;
    }

    public short getRtlLanguage() {
        // Only 103, 104 and 105 are accepted. Any other stored value, or a missing key, yields
        // 103.
        int language = preferences.getInt(KEY_KEYBOARD_RTL_LANGUAGE, 103);
        if (language == 103 || language == 104 || language == 105) {
            return (short) language;
        }
        return (short) 103;
    }

    public int getSoundPackIndex() {
        // Clamps to 0..5 on read, matching setSoundPackIndex.
        int index = preferences.getInt(KEY_SOUND_PACK_INDEX, DEFAULT_SOUND_PACK_INDEX);
        if (index < 0) {
            index = 0;
        }
        if (index > 5) {
            return 5;
        }
        return index;
    }

    /**
     * Maps the volume level to a gain in 0.1 steps: 0→0.1, 1→0.2, 2→0.3, 3→0.4. Level 4 and any
     * other value, including negatives, give 0.5. A missing key reads as level 1, so the gain is
     * 0.2.
     */
    public float getSoundVolume() {
        int level = preferences.getInt(KEY_SOUND_VOLUME_LEVEL, 1);
        if (level == 0) {
            return 0.1f;
        }
        if (level == 1) {
            return 0.2f;
        }
        if (level != 2) {
            return level != 3 ? 0.5f : 0.4f;
        }
        return 0.3f;
    }

    /**
     * Returns the raw stored level, unclamped, which getSoundVolume maps to a gain.
     */
    public int getSoundVolumeLevel() {
        return preferences.getInt(KEY_SOUND_VOLUME_LEVEL, 1);
    }

    /**
     * Maps level 1→8, 2→10, 3→12 and 4→16. Level 0 (the default), negatives and anything above 4
     * give 6.
     */
    public int getVibrateDuration() {
        int level = preferences.getInt(KEY_VIBRATE_DURATION_LEVEL, 0);
        if (level == 1) {
            return 8;
        }
        if (level == 2) {
            return 10;
        }
        if (level != 3) {
            return level != 4 ? 6 : 16;
        }
        return 12;
    }

    public int getVibrateDurationLevel() {
        return preferences.getInt(KEY_VIBRATE_DURATION_LEVEL, 0);
    }

    public boolean isAutoCapitalizeEnabled() {
        return preferences.getBoolean(KEY_AUTO_CAPITALIZE_ENABLED, DEFAULT_AUTO_CAPITALIZE_ENABLED);
    }

    public boolean isChineseRecommendUsePinyinFont() {
        return preferences.getBoolean(KEY_CHINESE_RECOMMEND_USE_PINYIN_FONT, DEFAULT_CHINESE_RECOMMEND_USE_PINYIN_FONT);
    }

    public boolean isClipboardQuickTranslateBarEnabled() {
        return preferences.getBoolean(KEY_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED, DEFAULT_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED);
    }

    public boolean isElderlyMode() {
        return preferences.getBoolean(KEYBOARD_ELDERLY_MODE, DEFAULT_ELDERLY_MODE);
    }

    public boolean isFloatingTranslateEnabled() {
        return preferences.getBoolean(KEY_FLOATING_TRANSLATE_ENABLED, DEFAULT_FLOATING_TRANSLATE_ENABLED);
    }

    public boolean isKeyPopupEnabled() {
        return preferences.getBoolean(KEY_KEY_POPUP_ENABLED, DEFAULT_KEY_POPUP_ENABLED);
    }

    public boolean isKeyShowTranslator() {
        return preferences.getBoolean(KEY_SHOW_TRANSLATOR, false);
    }

    public boolean isKeySoundEnabled() {
        return preferences.getBoolean(KEY_KEY_SOUND_ENABLED, DEFAULT_KEY_SOUND_ENABLED);
    }

    public boolean isKeySoundUseSystemSound() {
        return preferences.getBoolean(KEY_KEY_SOUND_USE_SYSTEM_SOUND, DEFAULT_KEY_SOUND_USE_SYSTEM_SOUND);
    }

    public boolean isKeyVibrationEnabled() {
        return preferences.getBoolean(KEY_KEY_VIBRATION_ENABLED, DEFAULT_KEY_VIBRATION_ENABLED);
    }

    /**
     * Returns true until setKeyboardGuideShowed writes false. resetAllKeyboardSettingsToDefault
     * does not touch this flag, so a reset does not bring the guide back.
     */
    public boolean isKeyboardGuideFirstShow() {
        return preferences.getBoolean(KEYBOARD_GUIDE_FIRST_SHOW, true);
    }

    public boolean isQuickInputEnabled() {
        return preferences.getBoolean(KEY_QUICK_INPUT_ENABLED, DEFAULT_QUICK_INPUT_ENABLED);
    }

    /**
     * Not written by resetAllKeyboardSettingsToDefault, so a reset leaves the sync flag as it was.
     */
    public boolean isSettingSynced() {
        return preferences.getBoolean(KEY_SETTING_SYNCED, false);
    }

    public boolean isShowCandidates() {
        return preferences.getBoolean(KEY_SHOW_CANDIDATES, true);
    }

    public boolean isShowCloudRecommend() {
        return preferences.getBoolean(KEY_SHOW_CLOUD_RECOMMEND, DEFAULT_SHOW_CLOUD_RECOMMEND);
    }

    public boolean isTranslateAutoPlayEnabled() {
        return preferences.getBoolean(KEY_TRANSLATE_AUTO_PLAY_ENABLED, DEFAULT_TRANSLATE_AUTO_PLAY_ENABLED);
    }

    /**
     * Clears the preview level first, then writes every setting in a single editor so that apply
     * commits them together. The exceptions are the RichTap effect id, the guide flag, the guide
     * image index and the sync flag, which are left unchanged. Minimal mode is written as a
     * Boolean, which getKeyMinimalMode reads directly.
     */
    public void resetAllKeyboardSettingsToDefault() {
        PREVIEW_KEYBOARD_HEIGHT_LEVEL = -1;
        preferences.edit()
                .putInt(KEY_CANDIDATE_SIZE_LEVEL, DEFAULT_CANDIDATE_SIZE_LEVEL)
                .putBoolean(KEY_SHOW_CANDIDATES, DEFAULT_SHOW_CANDIDATES)
                .putBoolean(KEY_SHOW_CLOUD_RECOMMEND, DEFAULT_SHOW_CLOUD_RECOMMEND)
                .putInt(KEY_KEYBOARD_TEXT_SIZE_LEVEL, DEFAULT_KEY_TEXT_SIZE_LEVEL)
                .putBoolean(KEY_KEY_SOUND_ENABLED, true)
                .putBoolean(KEY_KEY_SOUND_USE_SYSTEM_SOUND, DEFAULT_KEY_SOUND_USE_SYSTEM_SOUND)
                .putBoolean(KEY_KEY_VIBRATION_ENABLED, true)
                .putInt(KEY_KEYBOARD_HEIGHT_LEVEL, DEFAULT_KEYBOARD_HEIGHT_LEVEL)
                .putInt(KEY_VIBRATE_DURATION_LEVEL, DEFAULT_VIBRATE_DURATION_LEVEL)
                .putInt(KEY_SOUND_VOLUME_LEVEL, DEFAULT_SOUND_VOLUME_LEVEL)
                .putInt(KEY_SOUND_PACK_INDEX, DEFAULT_SOUND_PACK_INDEX)
                .putBoolean(KEY_CHINESE_RECOMMEND_USE_PINYIN_FONT, true)
                .putBoolean(KEY_QUICK_INPUT_ENABLED, true)
                .putBoolean(KEY_AUTO_CAPITALIZE_ENABLED, DEFAULT_AUTO_CAPITALIZE_ENABLED)
                .putBoolean(KEY_KEY_POPUP_ENABLED, DEFAULT_KEY_POPUP_ENABLED)
                .putBoolean(KEY_KEY_MINIMAL_MODE, DEFAULT_KEY_MINIMAL_MODE)
                .putString(KEY_CURRENT_SKIN_ID, String.valueOf(1))
                .putString(KEY_CURRENT_FONT_FACE_ID, String.valueOf(0))
                .putBoolean(KEY_SHOW_TRANSLATOR, false)
                .putBoolean(KEY_FLOATING_TRANSLATE_ENABLED, false)
                .putBoolean(KEY_TRANSLATE_AUTO_PLAY_ENABLED, true)
                .putBoolean(KEY_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED, DEFAULT_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED)
                .putBoolean(KEYBOARD_ELDERLY_MODE, false)
                .putInt(KEY_KEYBOARD_UG_LAYOUT_INDEX, 5)
                .putInt(KEY_KEYBOARD_KZ_LAYOUT_INDEX, 1)
                .putInt(KEY_KEYBOARD_KG_LAYOUT_INDEX, 0)
                .putInt(KEY_KEYBOARD_EN_LAYOUT_INDEX, 1)
                .putInt(KEY_KEYBOARD_ZH_LAYOUT_INDEX, DEFAULT_ZH_LAYOUT_INDEX)
                .putInt(KEY_KEYBOARD_RTL_LANGUAGE, 103)
                .apply();
    }

    /**
     * Clearing the preview before writing makes getKeyboardHeightLevel return the stored default 3
     * at once, instead of a lingering preview value.
     */
    public void resetKeyboardHeightLevel() {
        setPreviewKeyboardHeightLevel(-1);
        preferences.edit().putInt(KEY_KEYBOARD_HEIGHT_LEVEL, DEFAULT_KEYBOARD_HEIGHT_LEVEL).apply();
    }

    public void setAutoCapitalizeEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_AUTO_CAPITALIZE_ENABLED, enabled).apply();
    }

    /**
     * Clamps to 1..8 before writing; for example, 0 is stored as 1 and 9 as 8.
     */
    public void setCandidateSizeLevel(int level) {
        int actual = level;
        if (actual < 1) {
            actual = 1;
        }
        if (actual > 8) {
            actual = 8;
        }
        preferences.edit().putInt(KEY_CANDIDATE_SIZE_LEVEL, actual).apply();
    }

    public void setChineseRecommendUsePinyinFont(boolean enabled) {
        preferences.edit().putBoolean(KEY_CHINESE_RECOMMEND_USE_PINYIN_FONT, enabled).apply();
    }

    public void setClipboardQuickTranslateBarEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_CLIPBOARD_QUICK_TRANSLATE_BAR_ENABLED, enabled).apply();
    }

    /**
     * Stores the id exactly as given; the skin setter below does the same.
     */
    public void setCurrentFontFaceId(String id) {
        preferences.edit().putString(KEY_CURRENT_FONT_FACE_ID, id).apply();
    }

    public void setCurrentSkinId(String id) {
        preferences.edit().putString(KEY_CURRENT_SKIN_ID, id).apply();
    }

    /**
     * Toggling elderly mode leaves the stored height and text size levels intact. The effective
     * getters simply start or stop overriding them.
     */
    public void setElderlyMode(boolean elderly) {
        preferences.edit().putBoolean(KEYBOARD_ELDERLY_MODE, elderly).apply();
    }

    public void setFloatingTranslateEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_FLOATING_TRANSLATE_ENABLED, enabled).apply();
    }

    public void setKeyMinimalMode(boolean enabled) {
        preferences.edit().putBoolean(KEY_KEY_MINIMAL_MODE, enabled).apply();
    }

    public void setKeyPopupEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_KEY_POPUP_ENABLED, enabled).apply();
    }

    public void setKeyShowTranslator(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_TRANSLATOR, show).apply();
    }

    public void setKeySoundEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_KEY_SOUND_ENABLED, enabled).apply();
    }

    public void setKeySoundUseSystemSound(boolean enabled) {
        preferences.edit().putBoolean(KEY_KEY_SOUND_USE_SYSTEM_SOUND, enabled).apply();
    }

    public void setKeyVibrationEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_KEY_VIBRATION_ENABLED, enabled).apply();
    }

    /**
     * Clamps to 0..3, the same range getKeyboardGuideImageIndex enforces on read.
     */
    public void setKeyboardGuideImageIndex(int index) {
        int clamped = index < 0 ? 0 : index;
        if (clamped > 3) {
            clamped = 3;
        }
        preferences.edit().putInt(KEYBOARD_GUIDE_IMAGE_INDEX, clamped).apply();
    }

    /**
     * Marks the guide as seen and rewinds its image index to 0 in one editor.
     */
    public void setKeyboardGuideShowed() {
        preferences.edit()
                .putBoolean(KEYBOARD_GUIDE_FIRST_SHOW, false)
                .putInt(KEYBOARD_GUIDE_IMAGE_INDEX, 0)
                .apply();
    }

    /**
     * Clamps to 0..5, the levels getKeyboardHeightLevelScale maps one by one. It also drops any
     * preview, so the saved level is what getKeyboardHeightLevel returns next.
     */
    public void setKeyboardHeightLevel(int level) {
        int actual = level < 0 ? 0 : level;
        if (actual > 5) {
            actual = 5;
        }
        setPreviewKeyboardHeightLevel(-1);
        preferences.edit().putInt(KEY_KEYBOARD_HEIGHT_LEVEL, actual).apply();
    }

    /**
     * Clamps to 1..8; getKeyboardTextSizeLevel clamps again on read.
     */
    public void setKeyboardTextSizeLevel(int level) {
        int actual = level;
        if (actual < 1) {
            actual = 1;
        }
        if (actual > 8) {
            actual = 8;
        }
        preferences.edit().putInt(KEY_KEYBOARD_TEXT_SIZE_LEVEL, actual).apply();
    }

    /**
     * Negative indexes become 0. Codes outside 101..105 are ignored and nothing is written.
     */
    public void setLanguageLayoutIndex(short language, int index) {
        String key;
        int actualIndex = index < 0 ? 0 : index;
        switch (language) {
            case 101:
                key = KEY_KEYBOARD_ZH_LAYOUT_INDEX;
                break;
            case 102:
                key = KEY_KEYBOARD_EN_LAYOUT_INDEX;
                break;
            case 103:
                key = KEY_KEYBOARD_UG_LAYOUT_INDEX;
                break;
            case 104:
                key = KEY_KEYBOARD_KZ_LAYOUT_INDEX;
                break;
            case 105:
                key = KEY_KEYBOARD_KG_LAYOUT_INDEX;
                break;
            default:
                return;
        }
        preferences.edit().putInt(key, actualIndex).apply();
    }

    /**
     * Neither clamped nor persisted; pass -1 to end the preview. Values outside 0..5 reach
     * getKeyboardHeightLevelScale unchanged and map to 0.9.
     */
    public void setPreviewKeyboardHeightLevel(int level) {
        PREVIEW_KEYBOARD_HEIGHT_LEVEL = level;
    }

    public void setQuickInputEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_QUICK_INPUT_ENABLED, enabled).apply();
    }

    /**
     * Out-of-range ids are replaced by 10012 rather than rejected, so this setter stores only ids
     * within 10001..10050.
     */
    public void setRichTapPrebakedEffectId(int effectId) {
        int actual = effectId;
        if (actual < 10001 || actual > 10050) {
            actual = 10012;
        }
        preferences.edit().putInt(KEY_RICHTAP_PREBAKED_EFFECT_ID, actual).apply();
    }

    /**
     * Codes other than 103, 104 and 105 are ignored without error, leaving the previous choice in
     * place.
     */
    public void setRtlLanguage(short language) {
        if (language == 103 || language == 104 || language == 105) {
            preferences.edit().putInt(KEY_KEYBOARD_RTL_LANGUAGE, language).apply();
        }
    }

    public void setSettingSynced(boolean isSynced) {
        preferences.edit().putBoolean(KEY_SETTING_SYNCED, isSynced).apply();
    }

    public void setShowCandidates(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_CANDIDATES, show).apply();
    }

    public void setShowCloudRecommend(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_CLOUD_RECOMMEND, show).apply();
    }

    /**
     * Clamps to 0..5, the same range getSoundPackIndex enforces on read.
     */
    public void setSoundPackIndex(int index) {
        int actual = index < 0 ? 0 : index;
        if (actual > 5) {
            actual = 5;
        }
        preferences.edit().putInt(KEY_SOUND_PACK_INDEX, actual).apply();
    }

    /**
     * Clamps to 0..4; level 4 maps to the top gain of 0.5 in getSoundVolume.
     */
    public void setSoundVolumeLevel(int level) {
        int actual = level < 0 ? 0 : level;
        if (actual > 4) {
            actual = 4;
        }
        preferences.edit().putInt(KEY_SOUND_VOLUME_LEVEL, actual).apply();
    }

    public void setTranslateAutoPlayEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_TRANSLATE_AUTO_PLAY_ENABLED, enabled).apply();
    }

    /**
     * Clamps to 0..4, the levels getVibrateDuration tells apart; level 4 maps to 16.
     */
    public void setVibrateDurationLevel(int level) {
        int actual = level < 0 ? 0 : level;
        if (actual > 4) {
            actual = 4;
        }
        preferences.edit().putInt(KEY_VIBRATE_DURATION_LEVEL, actual).apply();
    }
}
