/*
 * Holds the keyboard's feedback and feature settings (key sound and its volume, vibration and its
 * length, prediction, animation) in static fields that getInstance loads once from the default
 * shared preferences. Getters and setters only read and write these fields, and writeBack copies
 * all six back to preferences in one edit. The constructor is the only place the preferences
 * handle is stored, so getInstance must run before writeBack. Later getInstance calls return the
 * first instance without reloading.
 */
package cn.ralvera.ime;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key feedback settings of the keyboard, read from the default preferences by getInstance and
 * kept in memory; the setters change only memory until writeBack stores them.
 */
public class Settings {
    /**
     * Preference keys, shared by loadPrefs and writeBack; renaming one loses the value already
     * stored under the old name.
     */
    private static final String KEY_SOUND = "Sound";
    private static final String KEY_SOUND_VOLUME = "SoundVolume";
    private static final String KEY_VIBRATE = "Vibrate";
    private static final String KEY_VIBRATE_MS = "VibrateMillis";
    private static final String KEY_PREDICTION = "Prediction";
    private static final String KEY_ANIMATION = "Animation";

    private static Settings mInstance;
    /**
     * Set only by the constructor, and writeBack dereferences it, so getInstance must have run
     * first.
     */
    private static SharedPreferences mSharedPref;

    private static boolean mKeySound;
    private static int mKeySoundVolume;
    private static boolean mVibrate;
    private static int mKeyVibrateMs;
    private static boolean mPrediction;
    private static boolean mAnimation;

    private Settings(SharedPreferences pref) {
        mSharedPref = pref;
        loadPrefs();
    }

    public static Settings getInstance(Context context) {
        if (mInstance == null) {
            // Only the context passed on the first call is used; later calls ignore their
            // argument.
            mInstance = new Settings(PreferenceManager.getDefaultSharedPreferences(context));
        }
        return mInstance;
    }

    private void loadPrefs() {
        // Defaults when nothing is stored: sound and vibration off, volume 20, vibration 50 ms,
        // prediction and animation on.
        mKeySound = mSharedPref.getBoolean(KEY_SOUND, false);
        mKeySoundVolume = mSharedPref.getInt(KEY_SOUND_VOLUME, 20);
        mVibrate = mSharedPref.getBoolean(KEY_VIBRATE, false);
        mKeyVibrateMs = mSharedPref.getInt(KEY_VIBRATE_MS, 50);
        mPrediction = mSharedPref.getBoolean(KEY_PREDICTION, true);
        mAnimation = mSharedPref.getBoolean(KEY_ANIMATION, true);
    }

    public static void writeBack() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(KEY_SOUND, mKeySound);
        editor.putInt(KEY_SOUND_VOLUME, mKeySoundVolume);
        editor.putBoolean(KEY_VIBRATE, mVibrate);
        editor.putInt(KEY_VIBRATE_MS, mKeyVibrateMs);
        editor.putBoolean(KEY_PREDICTION, mPrediction);
        editor.putBoolean(KEY_ANIMATION, mAnimation);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so writeBack does not block.
        editor.apply();
    }

    public static boolean getKeySound() {
        return mKeySound;
    }

    public static void setKeySound(boolean keySound) {
        mKeySound = keySound;
    }

    /**
     * Percent, 0 to 100.
     */
    public static int getKeySoundVolume() {
        return mKeySoundVolume;
    }

    public static void setKeySoundVolume(int volume) {
        mKeySoundVolume = volume;
    }

    public static boolean getVibrate() {
        return mVibrate;
    }

    public static void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public static int getKeyVibrateMs() {
        return mKeyVibrateMs;
    }

    public static void setKeyVibrateMs(int ms) {
        mKeyVibrateMs = ms;
    }

    public static boolean getPrediction() {
        return mPrediction;
    }

    public static void setPrediction(boolean prediction) {
        mPrediction = prediction;
    }

    public static boolean getAnimation() {
        return mAnimation;
    }

    public static void setAnimation(boolean animation) {
        mAnimation = animation;
    }
}
