/*
 * Translates between the keyboard and app preference stores and the string-valued
 * KeyboardSettingSnapshot used for syncing, in both directions. createSnapshot reads each
 * preference and encodes it as a "1"/"0" flag, a decimal integer, or a scale string picked from a
 * fixed option table by the stored level. applySnapshot reverses this: it snaps numeric values to
 * the nearest table entry and keeps the current preference for any field that is missing or
 * unparseable. Both directions share the same tables and the same five short language codes, so a
 * snapshot written by one side maps back onto the same levels.
 */
package app.keyboard.sync;

import android.content.Context;

import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.sync.KeyboardSettingSnapshot;

import app.settings.AppPreferences;

public abstract class KeyboardSettingMapper {
    /**
     * Keyboard height level N is used directly as an index here, so level 3 is sent as "1.0";
     * out-of-range levels are clamped to the ends.
     */
    private static final String[] heightScales = new String[]{"0.7", "0.8", "0.9", "1.0", "1.1", "1.2"};
    /**
     * Shared by candidate size and keyboard text size, whose stored levels are one-based: level 1
     * maps to index 0 ("0.8") and level 3 to "1.0".
     */
    private static final String[] wordScales = new String[]{"0.8", "0.9", "1.0", "1.1", "1.2", "1.3", "1.4", "1.5"};
    /**
     * The stored sound volume level is an index into this table, and the snapshot carries the
     * table value itself, so level 2 is sent as "50".
     */
    private static final int[] volumeLevels = new int[]{10, 25, 50, 75, 100};
    /**
     * The stored vibration duration level is an index into this table and is sent as the value at
     * that index, for example level 0 as "51".
     */
    private static final int[] vibrateLevels = new int[]{51, 102, 153, 205, 255};

    /**
     * A null snapshot leaves every preference untouched. Each field is written back through its
     * setter with the current value as fallback, so a partial snapshot only changes the fields it
     * carries.
     */
    public static void applySnapshot(Context context, KeyboardSettingSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        KeyboardPreferences keyboardPreferences = KeyboardPreferences.getInstance(context);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // The clipboard flag lives in the app preferences rather than the keyboard preferences,
        // mirroring createSnapshot.
        appPreferences.setClipboardAgreement(parseFlag(snapshot.getAutoGetPasteboard(), appPreferences.isClipboardAgreement()));

        keyboardPreferences.setKeyboardHeightLevel(nearestFloatIndex(snapshot.getKeyboardHeightScale(), heightScales, keyboardPreferences.getKeyboardHeightLevel()));
        // The snapshot holds the inverse of minimal mode. The fallback is inverted on the way in
        // and the result on the way out, so a missing value keeps the current mode.
        keyboardPreferences.setKeyMinimalMode(!parseFlag(snapshot.getWordStateNormal(), !keyboardPreferences.getKeyMinimalMode()));
        keyboardPreferences.setKeySoundEnabled(parseFlag(snapshot.getSoundState(), keyboardPreferences.isKeySoundEnabled()));
        keyboardPreferences.setSoundPackIndex(parseIntOr(snapshot.getSoundNameIndex(), keyboardPreferences.getSoundPackIndex()));
        keyboardPreferences.setSoundVolumeLevel(nearestIntIndex(snapshot.getSoundVolume(), volumeLevels, keyboardPreferences.getSoundVolumeLevel()));
        keyboardPreferences.setKeyVibrationEnabled(parseFlag(snapshot.getVibrateStateOn(), keyboardPreferences.isKeyVibrationEnabled()));
        keyboardPreferences.setVibrateDurationLevel(nearestIntIndex(snapshot.getVibrateSize(), vibrateLevels, keyboardPreferences.getVibrateDurationLevel()));
        keyboardPreferences.setShowCloudRecommend(parseFlag(snapshot.getCloudBar(), keyboardPreferences.isShowCloudRecommend()));
        keyboardPreferences.setShowCandidates(parseFlag(snapshot.getShowCandidate(), keyboardPreferences.isShowCandidates()));
        // Converts the one-based level to an index for the lookup and back again. For example,
        // "1.13" snaps to index 3 ("1.1") and is stored as level 4, while a stored level 0 gives a
        // default index of -1, which is clamped to 0.
        keyboardPreferences.setCandidateSizeLevel(nearestFloatIndex(snapshot.getCandidateSizeScale(), wordScales, keyboardPreferences.getCandidateSizeLevel() - 1) + 1);
        keyboardPreferences.setKeyboardTextSizeLevel(nearestFloatIndex(snapshot.getWordSizeScale(), wordScales, keyboardPreferences.getKeyboardTextSizeLevel() - 1) + 1);
        keyboardPreferences.setQuickInputEnabled(parseFlag(snapshot.getQuickInput(), keyboardPreferences.isQuickInputEnabled()));
        keyboardPreferences.setChineseRecommendUsePinyinFont(parseFlag(snapshot.getShowPinYin(), keyboardPreferences.isChineseRecommendUsePinyinFont()));
        keyboardPreferences.setAutoCapitalizeEnabled(parseFlag(snapshot.getFirstWordShift(), keyboardPreferences.isAutoCapitalizeEnabled()));
        keyboardPreferences.setKeyPopupEnabled(parseFlag(snapshot.getShowZoomWord(), keyboardPreferences.isKeyPopupEnabled()));

        // Each language code keeps its stored layout index when the snapshot value is missing or
        // not an integer; createSnapshot reads the same five codes.
        setLayoutIndex(keyboardPreferences, (short) 103, snapshot.getKeyboardUGLayoutChooseIndex());
        setLayoutIndex(keyboardPreferences, (short) 104, snapshot.getKeyboardKZLayoutChooseIndex());
        setLayoutIndex(keyboardPreferences, (short) 105, snapshot.getKeyboardKGLayoutChooseIndex());
        setLayoutIndex(keyboardPreferences, (short) 102, snapshot.getKeyboardENLayoutChooseIndex());
        setLayoutIndex(keyboardPreferences, (short) 101, snapshot.getKeyboardZHLayoutChooseIndex());

        // Runs after all layout indexes are written, so KeyboardConfig reads the new values.
        KeyboardConfig.getInstance().restoreLanguageIndexesFromPreferences(context);
    }

    private static void setLayoutIndex(KeyboardPreferences keyboardPreferences, short language, String value) {
        keyboardPreferences.setLanguageLayoutIndex(language, parseIntOr(value, keyboardPreferences.getLanguageLayoutIndex(language)));
    }

    /**
     * Only the exact strings "1" and "0" count; null, "true" or any other text returns the
     * fallback.
     */
    private static boolean parseFlag(String value, boolean defaultValue) {
        if ("1".equals(value)) {
            return true;
        }
        if ("0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    private static int parseIntOr(String value, int defaultValue) {
        try {
            // Null, empty, decimal or out-of-int-range text throws NumberFormatException and
            // yields the fallback.
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    // Index of the option closest to the parsed value; falls back to the clamped default index.
    private static int nearestIntIndex(String value, int[] options, int defaultIndex) {
        // Integer.MIN_VALUE doubles as the not-parsed marker, so that exact input also falls back.
        // The search starts at the clamped default and moves only on a strictly smaller distance,
        // so a tie keeps the default or else the earliest option. With volumeLevels and default 0,
        // "60" gives distances 50, 35, 10, 15, 40 and returns index 2.
        int parsed = parseIntOr(value, Integer.MIN_VALUE);
        if (parsed == Integer.MIN_VALUE) {
            return clamp(defaultIndex, 0, options.length - 1);
        }
        int nearestIndex = clamp(defaultIndex, 0, options.length - 1);
        int nearestDistance = Math.abs(parsed - options[nearestIndex]);
        for (int i = 0; i < options.length; i++) {
            int distance = Math.abs(parsed - options[i]);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestIndex = i;
            }
        }
        return nearestIndex;
    }

    // Index of the scale option closest to the parsed value; falls back to the clamped default index.
    private static int nearestFloatIndex(String value, String[] options, int defaultIndex) {
        try {
            // A null or non-numeric value throws here and drops to the catch, which returns the
            // clamped default; the option strings are reparsed as floats on every pass.
            float parsed = Float.parseFloat(value);
            int nearestIndex = clamp(defaultIndex, 0, options.length - 1);
            // Starting from the default means an equidistant option never displaces it.
            float nearestDistance = Math.abs(parsed - Float.parseFloat(options[nearestIndex]));
            for (int i = 0; i < options.length; i++) {
                float distance = Math.abs(parsed - Float.parseFloat(options[i]));
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestIndex = i;
                }
            }
            return nearestIndex;
        } catch (Exception ignored) {
            return clamp(defaultIndex, 0, options.length - 1);
        }
    }

    /**
     * Exposes the layout-index reload to callers that are not applying a snapshot.
     */
    public static void restoreLanguageIndexes(Context context) {
        KeyboardConfig.getInstance().restoreLanguageIndexesFromPreferences(context);
    }

    /**
     * Levels are clamped before indexing, so a stored level outside a table's range is sent as the
     * nearest end value rather than throwing.
     */
    public static KeyboardSettingSnapshot createSnapshot(Context context) {
        KeyboardPreferences keyboardPreferences = KeyboardPreferences.getInstance(context);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        KeyboardSettingSnapshot snapshot = new KeyboardSettingSnapshot();
        snapshot.setAutoGetPasteboard(toFlagString(appPreferences.isClipboardAgreement()));
        snapshot.setKeyboardHeightScale(heightScales[clamp(keyboardPreferences.getKeyboardHeightLevel(), 0, heightScales.length - 1)]);
        snapshot.setWordStateNormal(toFlagString(!keyboardPreferences.getKeyMinimalMode()));
        snapshot.setSoundState(toFlagString(keyboardPreferences.isKeySoundEnabled()));
        snapshot.setSoundNameIndex(String.valueOf(keyboardPreferences.getSoundPackIndex()));
        snapshot.setSoundVolume(String.valueOf(volumeLevels[clamp(keyboardPreferences.getSoundVolumeLevel(), 0, volumeLevels.length - 1)]));
        snapshot.setVibrateStateOn(toFlagString(keyboardPreferences.isKeyVibrationEnabled()));
        snapshot.setVibrateSize(String.valueOf(vibrateLevels[clamp(keyboardPreferences.getVibrateDurationLevel(), 0, vibrateLevels.length - 1)]));
        // Always sent as "0"; applySnapshot does not read this field.
        snapshot.setVibrateNameIndex("0");
        snapshot.setCloudBar(toFlagString(keyboardPreferences.isShowCloudRecommend()));
        snapshot.setShowCandidate(toFlagString(keyboardPreferences.isShowCandidates()));
        // Candidate and text size levels are one-based, hence the minus one; level 1 is sent as
        // "0.8".
        snapshot.setCandidateSizeScale(wordScales[clamp(keyboardPreferences.getCandidateSizeLevel() - 1, 0, wordScales.length - 1)]);
        snapshot.setWordSizeScale(wordScales[clamp(keyboardPreferences.getKeyboardTextSizeLevel() - 1, 0, wordScales.length - 1)]);
        snapshot.setQuickInput(toFlagString(keyboardPreferences.isQuickInputEnabled()));
        snapshot.setShowPinYin(toFlagString(keyboardPreferences.isChineseRecommendUsePinyinFont()));
        snapshot.setFirstWordShift(toFlagString(keyboardPreferences.isAutoCapitalizeEnabled()));
        snapshot.setShowZoomWord(toFlagString(keyboardPreferences.isKeyPopupEnabled()));
        snapshot.setKeyboardUGLayoutChooseIndex(String.valueOf(keyboardPreferences.getLanguageLayoutIndex((short) 103)));
        snapshot.setKeyboardKZLayoutChooseIndex(String.valueOf(keyboardPreferences.getLanguageLayoutIndex((short) 104)));
        snapshot.setKeyboardKGLayoutChooseIndex(String.valueOf(keyboardPreferences.getLanguageLayoutIndex((short) 105)));
        snapshot.setKeyboardENLayoutChooseIndex(String.valueOf(keyboardPreferences.getLanguageLayoutIndex((short) 102)));
        snapshot.setKeyboardZHLayoutChooseIndex(String.valueOf(keyboardPreferences.getLanguageLayoutIndex((short) 101)));
        return snapshot;
    }

    private static String toFlagString(boolean value) {
        return value ? "1" : "0";
    }

    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return Math.min(value, max);
    }
}
